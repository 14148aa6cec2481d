/*
 * Supplies, on request, the ItemInfo that describes the patch to check for.
 */
package hotfix.api;

import app.info.ItemInfo;

public interface PatchInfoProvider {
    ItemInfo getPatchInfo();
}
