/*
 * lines has no setter and no initial value, so it stays null unless deserialisation fills it, and
 * callers must allow for a null list.
 */
package subscribe;

import app.model2.ApiRequest;
import app.model2.ApiResponse;

import java.util.List;

/**
 * Reply of /ymm-info-app/subscribe/recommend: the lines recommended for the driver's city. It is
 * cached as JSON by RecommendLineCallback and read back by SubscribeRepository.
 */
public class RecommendData extends ApiResponse {
    private List<RecommendLine> lines;

    public List<RecommendLine> getLines() {
        return lines;
    }

    /**
     * One recommended route, start and end city ids. Equal when both ids match, so a line can be
     * removed from a list by value.
     */
    public static class RecommendLine implements ApiRequest {
        private int start;
        private int end;

        public int getStart() {
            return start;
        }

        public int getEnd() {
            return end;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof RecommendLine)) {
                return false;
            }
            RecommendLine other = (RecommendLine) o;
            return start == other.start && end == other.end;
        }

        @Override
        public int hashCode() {
            // Mixes both ids: start 1, end 2 gives 33, and start 0, end 33 also gives 33. Such
            // clashes are allowed because equals still compares both ids.
            return 31 * start + end;
        }
    }
}
