/*
 * Data holder for a recommended-line reply: a query time, a request id and a list of route items.
 * Each item describes a route by start and end ids, with its update time, count, push state and
 * type. The item adds a field-by-field copy and a field-by-field equality check.
 */
package subscribe;

import app.model2.ApiRequest;
import app.model2.ApiResponse;

import java.util.List;

public class RecommendLineResponse extends ApiResponse {
    private long queryTime;
    private List<RecommendLineItem> list;
    private String requestId;

    public long getQueryTime() {
        return queryTime;
    }

    public void setQueryTime(long queryTime) {
        this.queryTime = queryTime;
    }

    public List<RecommendLineItem> getList() {
        return list;
    }

    public void setList(List<RecommendLineItem> list) {
        this.list = list;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    /**
     * One route entry. All seven fields are primitives, so copying them by value yields a fully
     * independent item.
     */
    public static class RecommendLineItem implements ApiRequest {
        private long searchId;
        private int start;
        private int end;
        private long updateTime;
        private int count;
        private int pushSubscribe;
        private int type;

        public long getSearchId() {
            return searchId;
        }

        public void setSearchId(long searchId) {
            this.searchId = searchId;
        }

        public int getStart() {
            return start;
        }

        public void setStart(int start) {
            this.start = start;
        }

        public int getEnd() {
            return end;
        }

        public void setEnd(int end) {
            this.end = end;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }


        public int getPushSubscribe() {
            return pushSubscribe;
        }

        public void setPushSubscribe(int pushSubscribe) {
            this.pushSubscribe = pushSubscribe;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }


        /**
         * Creates a new item and copies all seven fields through the setters instead of calling
         * Object.clone. The result compares equal to the source under equals below.
         */
        @Override
        public RecommendLineItem clone() throws CloneNotSupportedException {
            RecommendLineItem item = new RecommendLineItem();
            item.setCount(count);
            item.setPushSubscribe(pushSubscribe);
            item.setType(type);
            item.setEnd(end);
            item.setSearchId(searchId);
            item.setStart(start);
            item.setUpdateTime(updateTime);
            return item;
        }

        /**
         * Two items are equal only when all seven fields match, so items that differ only in count
         * are unequal. The identity test merely short-circuits the comparisons, and any non-item,
         * including null, gives false.
         */
        @Override
        public boolean equals(Object o) {
            if (o instanceof RecommendLineItem) {
                RecommendLineItem other = (RecommendLineItem) o;
                return this == other || ((getStart() == other.getStart())
                        && (getEnd() == other.getEnd())
                        && (getSearchId() == other.getSearchId())
                        && (getUpdateTime() == other.getUpdateTime())
                        && (getCount() == other.getCount())
                        && (getPushSubscribe() == other.getPushSubscribe())
                        && (getType() == other.getType()));
            } else {
                return false;
            }

        }
    }

}
