/*
 * Groups incoming cargo pushes into shared notification slots held in one static list. acquire
 * first looks for an active slot whose origin and destination codes can both be merged with the
 * new ones through PlaceManager's parent chain. It widens that slot to the merged codes, raises
 * its count and rebuilds its text, and appends the push extras to the slot's report batch. When no
 * slot matches, acquire reuses a released slot or adds a new one. release marks a slot as free by
 * setting its codes to -1.
 */
package com.fentadex.logistics.push;

import android.os.Bundle;

import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;

import app.model.City;
import app.place.PlaceManager;

import java.util.ArrayList;

/**
 * 货源消息合并器
 */
public class CargoSourceMerger {
    /**
     * A slot whose from or to code is 0 or less is free. Slots are never removed, so each id stays
     * equal to the slot's list position.
     */
    private static ArrayList<CargoSourceItem> items = new ArrayList<>();

    public static CargoSourceItem acquire(int fromCode, int toCode, Bundle msgExtras) {
        for (CargoSourceItem item : items) {
            // Free slots are skipped here and only filled in the second pass.
            if (item.fromCode <= 0 || item.toCode <= 0) {
                continue;
            }

            // The new code is passed as codeA and the slot's code as codeB. Both sides must merge
            // before the slot is updated.
            int mergeFromCode = mergeCityCode(fromCode, item.fromCode);
            int mergeToCode = mergeCityCode(toCode, item.toCode);

            if (mergeFromCode > 0 && mergeToCode > 0) {
                item.fromCode = mergeFromCode;
                item.toCode = mergeToCode;
                item.count++;

                PlaceManager placeManager = PlaceManager.getInstance(ContextUtil.get());
                item.routeText = placeManager.getFullName(item.fromCode, "") + " 到 "
                        + placeManager.getFullName(item.toCode, "");

                item.message = item.count + "条新货源信息,急走,请立即电话!";
                // The new push's extras are added to the slot's REPORT_BATCH list, so every merged
                // push stays in the batch.
                item.extras = PushIntents.appendReport(item.extras, msgExtras);
                return item;
            }
        }

        CargoSourceItem idle = null;
        for (CargoSourceItem item : items) {
            if (item.fromCode <= 0 || item.toCode <= 0) {
                idle = item;
                break;
            }
        }
        if (idle == null) {
            // The id is the current list size, which becomes this slot's index.
            idle = new CargoSourceItem(items.size());
            items.add(idle);
        }
        idle.fromCode = fromCode;
        idle.toCode = toCode;
        idle.count = 1;
        // A newly filled slot starts a batch that holds only this push's extras.
        idle.extras = PushIntents.wrapReport(msgExtras);
        return idle;
    }

    /**
     * Only the first slot whose codes match exactly is freed. Its count returns to 0 and its other
     * fields are kept.
     */
    public static void release(int fromCode, int toCode) {
        for (CargoSourceItem item : items) {
            if (item.fromCode == fromCode && item.toCode == toCode) {
                item.fromCode = -1;
                item.toCode = -1;
                item.count = 0;
                break;
            }
        }
    }

    /**
     * Returns the closest shared ancestor, at depth 2 or deeper, of two place codes, or -1. For
     * example, a depth-3 code whose parent is P, merged with P, becomes a merge of P with P and
     * returns P. Two depth-3 codes under different depth-2 parents X and Y reduce to X and Y,
     * which are unequal at depth 2, so the result is -1.
     */
    private static int mergeCityCode(int codeA, int codeB) {
        if (codeA > 0 && codeB > 0) {
            if (codeA == codeB) {
                return codeA;
            }
        } else {
            // Either code being 0 or negative means there is nothing to merge.
            return -1;
        }

        PlaceManager placeManager = PlaceManager.getInstance(ContextUtil.get());
        City a = placeManager.getPlace(codeA);
        Integer aDeep = Integer.valueOf(a.getDeep());
        if (aDeep < 2) {
            return -1;
        }

        City b = placeManager.getPlace(codeB);
        Integer bDeep = Integer.valueOf(b.getDeep());
        if (bDeep < 2) {
            return -1;
        }

        // Moves the deeper code up one parent at a time until both codes are at the same depth.
        if (aDeep > bDeep) {
            return mergeCityCode(Integer.valueOf(a.getParentCode()), codeB);
        } else if (aDeep < bDeep) {
            return mergeCityCode(codeA, Integer.valueOf(b.getParentCode()));
        } else {
            // At equal depth above 2, both codes move up together. At depth 2 they have already
            // been found unequal, so the result is -1.
            if (aDeep > 2) {
                return mergeCityCode(Integer.valueOf(a.getParentCode()), Integer.valueOf(b.getParentCode()));
            } else {
                return -1;
            }
        }
    }

    public static class CargoSourceItem {
        private final int id;
        private int fromCode;
        private int toCode;
        private int count;
        private CharSequence routeText;
        private CharSequence message;
        private Bundle extras;

        public CargoSourceItem(int id) {
            this.id = id;
        }

        public int getCount() {
            return count;
        }

        public CharSequence getRouteText() {
            return routeText;
        }

        public CharSequence getMessage() {
            return message;
        }

        public int getId() {
            return id;
        }

        public int getFromCode() {
            return fromCode;
        }

        public int getToCode() {
            return toCode;
        }

        public Bundle getExtras() {
            return extras;
        }
    }
}
