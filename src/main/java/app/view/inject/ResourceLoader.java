/*
 * Loads an Android resource of a requested kind by ID and returns it as an Object, boxing
 * primitive results, so callers can fetch any resource type through one call.
 */
package app.view.inject;

import android.content.Context;
import android.view.animation.AnimationUtils;

public class ResourceLoader {
    public static Object loadResource(ResourceType type, Context context, int resId) {
        Object obj = null;
        // A null context or an ID below 1 returns null without touching Resources; real resource
        // IDs are positive.
        if (context != null && resId >= 1) {
            // A ResourceType with no case here leaves obj null, while an unknown ID still makes
            // the Resources getters throw Resources.NotFoundException.
            switch (type) {
                case Animation:
                    obj = AnimationUtils.loadAnimation(context, resId);
                    break;
                case Boolean:
                    // Primitives come back boxed: Boolean here, Integer for colors, pixel offsets,
                    // pixel sizes and integers, and Float for dimensions.
                    obj = Boolean.valueOf(context.getResources().getBoolean(resId));
                    break;
                case Color:
                    obj = Integer.valueOf(context.getResources().getColor(resId));
                    break;
                case ColorStateList:
                    obj = context.getResources().getColorStateList(resId);
                    break;
                case Dimension:
                    obj = Float.valueOf(context.getResources().getDimension(resId));
                    break;
                case DimensionPixelOffset:
                    // The offset form truncates the pixel value; the size form below rounds it and
                    // keeps at least one pixel for a nonzero dimension.
                    obj = Integer.valueOf(context.getResources().getDimensionPixelOffset(resId));
                    break;
                case DimensionPixelSize:
                    obj = Integer.valueOf(context.getResources().getDimensionPixelSize(resId));
                    break;
                case Drawable:
                    obj = context.getResources().getDrawable(resId);
                    break;
                case Integer:
                    obj = Integer.valueOf(context.getResources().getInteger(resId));
                    break;
                case IntArray:
                    obj = context.getResources().getIntArray(resId);
                    break;
                case Movie:
                    obj = context.getResources().getMovie(resId);
                    break;
                case String:
                    obj = context.getResources().getString(resId);
                    break;
                case StringArray:
                    obj = context.getResources().getStringArray(resId);
                    break;
                case Text:
                    obj = context.getResources().getText(resId);
                    break;
                case TextArray:
                    obj = context.getResources().getTextArray(resId);
                    break;
                case Xml:
                    // Returns an XmlResourceParser over the compiled XML resource.
                    obj = context.getResources().getXml(resId);
                    break;
            }
        }
        return obj;
    }
}
