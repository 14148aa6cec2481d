/*
 * Drives a multi-level picker on CityActivity. Each tap reads the tapped StringPair (name as
 * first, code as second) and, depending on activity.level and activity.style, either finishes with
 * result -1 and a "content" extra or records the choice and moves down a level. At level 1 it
 * returns, moves to level 2 through loadCities, or does nothing for unlisted styles. At level 2 it
 * returns for style 19 and otherwise moves to level 3 through loadDistricts. Level 3 always
 * returns a combined string, with names and codes joined by "@".
 */
package com.garvimex.mobile.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import app.city.StringPair;

class CityItemClickListener implements AdapterView.OnItemClickListener {

    final CityActivity activity;

    CityItemClickListener(CityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is used directly as an index into currentItems, so it must match the list the
        // adapter is showing.
        StringPair item = activity.currentItems.get(position);
        String code = item.getSecond();
        switch (activity.level) {
            case 1:
                switch (activity.style) {
                    case 17:
                        Intent intent0 = new Intent();
                        intent0.putExtra("content", item.getFirst() + "@" + item.getSecond());
                        activity.setResult(-1, intent0);
                        activity.finish();
                        break;//直接从一级返回选择结果

                    case 19:
                        activity.firstName = item.getFirst();
                        // A first-level name containing 市 is returned at once as name@code; any
                        // other name goes on to the second level.
                        if (activity.firstName.contains("市")) {
                            Intent intent = new Intent();
                            intent.putExtra("content", item.getFirst() + "@" + item.getSecond());
                            activity.setResult(-1, intent);
                            activity.finish();
                        } else {
                            activity.firstLabel.setText(item.getFirst());
                            activity.firstLabel.setVisibility(View.VISIBLE);
                            activity.level = 2;
                            // Clears the deeper selections so that a new first-level pick never
                            // carries over old second- and third-level values.
                            activity.secondCode = activity.secondName = activity.thirdCode = activity.thirdName = "";
                            activity.loadCities(code);
                        }
                        break;

                    case 18:
                    case 23:
                    case 24:
                        //只返回名称，直接返回选择结果
                        Intent intent1 = new Intent();
                        intent1.putExtra("content", item.getFirst());
                        activity.setResult(-1, intent1);
                        activity.finish();
                        break;

                    case 21:
                        //文本包含编码，除了选择结果外还含编码
                        activity.firstName = item.getFirst() + "@" + item.getSecond();
                        activity.firstLabel.setText(item.getFirst());
                        activity.firstLabel.setVisibility(View.VISIBLE);
                        activity.level = 2;
                        activity.secondCode = activity.secondName = activity.thirdCode = activity.thirdName = "";
                        activity.loadCities(code);
                        break;

                    case 29:
                        Intent intent2 = new Intent();
                        intent2.putExtra("content", item.getFirst() + "@" + item.getSecond());
                        activity.setResult(-1, intent2);
                        activity.finish();
                        break;

                    default:
                        break;
                }
                break;

            case 2:
                switch (activity.style) {
                    case 19:
                        //文本包含编码，除了选择结果外还含编码
                        Intent intent1 = new Intent();
                        intent1.putExtra("content", item.getFirst() + "@" + item.getSecond());
                        activity.setResult(-1, intent1);
                        activity.finish();
                        //从二级返回选择结果
                        break;

                    default:
                        // secondName is stored as name@code, which the level-3 branch recognises
                        // by its "@".
                        activity.secondName = item.getFirst() + "@" + item.getSecond();
                        activity.secondLabel.setText(item.getFirst());
                        activity.secondLabel.setVisibility(View.VISIBLE);
                        activity.level = 3;
                        activity.loadDistricts(code);
                        break;
                }
                break;

            // thirdName is always name@code; how the first and second parts are joined depends on
            // whether they already contain "@".
            case 3:
                activity.thirdName = item.getFirst() + "@" + item.getSecond();
                Intent intent = new Intent();
                if (activity.secondName == null || "".equals(activity.secondName)) {
                    //二级为空
                    if (activity.firstName.indexOf("@") > -1) {
                        String marked = activity.firstName + "@" + activity.thirdName;
                        intent.putExtra("content", marked);
                    } else {
                        String marked = activity.firstName + "@" + activity.firstCode + "@" + activity.thirdName;
                        intent.putExtra("content", marked);
                    }
                } else {
                    // Example: firstName "A@01", secondName "B@0102" and thirdName "C@010203" give
                    // "A@01@B@0102@C@010203".
                    String secondMarked = activity.secondName.indexOf("@") > -1 ? activity.secondName : activity.secondName + "@" + activity.secondCode;
                    String firstMarked = activity.firstName.indexOf("@") > -1 ? activity.firstName : activity.firstName + "@" + activity.firstCode;
                    String wholeMarked = firstMarked + "@" + secondMarked + "@" + activity.thirdName;
                    // Ideographic spaces (U+3000) are removed only in this branch, not when
                    // secondName is empty.
                    wholeMarked = wholeMarked.replace("\u3000", "");
                    intent.putExtra("content", wholeMarked);
                }
                activity.setResult(-1, intent);
                activity.finish();
                break;
        }
    }
}
