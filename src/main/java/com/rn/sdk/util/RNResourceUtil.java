package com.rn.sdk.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

/**
 * Resolves resources by name in the app's own package via getIdentifier, which returns 0 for
 * unknown names. The getters that then load by that id throw Resources.NotFoundException.
 */
public class RNResourceUtil {

    public static Resources getResources(Context context) {
        return context.getResources();
    }

    private static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static int getLayoutId(Context context, String name) {
        int layoutId = getResources(context).getIdentifier(name, "layout",
                getPackageName(context));
        return layoutId;
    }

    public static int getStringId(Context context, String name) {
        int stringId = getResources(context).getIdentifier(name, "string",
                getPackageName(context));
        return stringId;
    }

    public static int getDrawableId(Context context, String name) {
        int drawableId = getResources(context).getIdentifier(name, "drawable",
                getPackageName(context));
        return drawableId;
    }

    public static Drawable getDrawable(Context context, String name) {
        Drawable drawable = getResources(context).getDrawable(
                getDrawableId(context, name));
        return drawable;
    }

    public static int getMipmapResId(Context context, String resName){
        int resId = getResources(context).getIdentifier(resName, "mipmap", getPackageName(context));
        return resId;
    }

    public static int getStyleId(Context context, String name) {
        int styleId = getResources(context).getIdentifier(name, "style",
                getPackageName(context));
        return styleId;
    }

    public static int getId(Context context, String name) {
        int id = getResources(context).getIdentifier(name, "id",
                getPackageName(context));
        return id;
    }

    public static int getColorId(Context context, String name) {
        int id = getResources(context).getIdentifier(name, "color",
                getPackageName(context));
        return id;
    }

    public static int getArrayId(Context context, String name) {
        int id = getResources(context).getIdentifier(name, "array",
                getPackageName(context));
        return id;
    }

    public static int getAnimId(Context context, String name) {
        int id = getResources(context).getIdentifier(name, "anim",
                getPackageName(context));
        return id;
    }

    public static int getDimenId(Context context, String name) {
        int id = getResources(context).getIdentifier(name, "dimen",
                getPackageName(context));
        return id;
    }

    public static int getAttrsId(Context context, String name) {
        int id = getResources(context).getIdentifier(name, "attr",
                getPackageName(context));
        return id;
    }

	public static int getStyleableId(Context context, String name) {
		int id = getResources(context).getIdentifier(name, "styleable",
				getPackageName(context));
		return id;
	}
	
    /**
     * An unknown name gives id 0, and the returned view can be null.
     */
    public static View findViewByName(Context context, View rootView, String name) {
        int id = getId(context, name);
        View itemView = rootView.findViewById(id);
        return itemView;
    }

    public static View inflateViewByXML(Context context, String name) {
        int layoutId = getLayoutId(context, name);
        View view = View.inflate(context, layoutId, null);
        return view;
    }

    /**
     * With a non-null root, the view is attached and root itself is returned, not the inflated
     * layout.
     */
    public static View inflateViewByXML(Context context, String name, ViewGroup root) {
        int layoutId = getLayoutId(context, name);
        View view = View.inflate(context, layoutId, root);
        return view;
    }

    public static String getString(Context context, String name) {
        String string = getResources(context).getString(
                getStringId(context, name));
        return string;
    }

    public static int getColor(Context context, String name) {
        int color = getResources(context).getColor(
                getColorId(context, name));
        return color;
    }

    public static String[] getStringArray(Context context, String name) {
        String[] array = getResources(context).getStringArray(getArrayId(context, name));
        return array;
    }

	/**
	 * Reads the int[] field of R$styleable by reflection under the app's package name. It fails
	 * when R lives under a different package, and any failure returns null.
	 */
	public static final int[] getStyleableIntArray(Context context, String name) {
		if (context == null) {
			return null;
		}
		try {
			return (int[]) Class.forName(context.getPackageName() + ".R$styleable")
					.getDeclaredField(name).get(null);
		} catch (Throwable e) {
			Logger.e("getStyleableIntArray Throwable:" + e.getMessage());
			return null;
		}
	}

	/**
	 * Returns 0 both on failure and for a real first attribute index, so callers cannot tell the
	 * two apart.
	 */
	public static final int getStyleableIntArrayIndex(Context context,
													  String name) {
		if (context == null) {
			return 0;
		}
		try {
			return (Integer) Class.forName(context.getPackageName() + ".R$styleable")
					.getDeclaredField(name).get(null);
		} catch (Throwable e) {
			Logger.e("getStyleableIntArrayIndex Throwable:" + e.getMessage());
			return 0;
		}
	}
}
