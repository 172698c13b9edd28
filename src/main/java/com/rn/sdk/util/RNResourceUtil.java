/*
 * Looks up app resources by name at run time instead of through compiled R constants. Each lookup
 * uses getIdentifier with the context's own package name and a fixed resource type. The view and
 * value helpers resolve an id first and then fetch from Resources. Styleable arrays and indices
 * are read by reflection from the generated R$styleable class, because getIdentifier is not used
 * for those.
 */
package com.rn.sdk.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

public class RNResourceUtil {

    public static Resources getResources(Context context) {
        return context.getResources();
    }

    private static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * getIdentifier returns 0 when no resource with that name and type exists, and the same holds
     * for every id lookup in this class.
     */
    public static int getLayoutId(Context context, String name) {
        return getResources(context).getIdentifier(name, "layout",
                getPackageName(context));
    }

    public static int getStringId(Context context, String name) {
        return getResources(context).getIdentifier(name, "string",
                getPackageName(context));
    }

    public static int getDrawableId(Context context, String name) {
        return getResources(context).getIdentifier(name, "drawable",
                getPackageName(context));
    }

    /**
     * An unknown name resolves to id 0, which Resources.getDrawable rejects with
     * Resources.NotFoundException. getString, getColor and getStringArray behave the same way for
     * unknown names.
     */
    public static Drawable getDrawable(Context context, String name) {
        return getResources(context).getDrawable(
                getDrawableId(context, name));
    }

    public static int getMipmapResId(Context context, String resName){
        return getResources(context).getIdentifier(resName, "mipmap", getPackageName(context));
    }

    public static int getStyleId(Context context, String name) {
        return getResources(context).getIdentifier(name, "style",
                getPackageName(context));
    }

    public static int getId(Context context, String name) {
        return getResources(context).getIdentifier(name, "id",
                getPackageName(context));
    }

    public static int getColorId(Context context, String name) {
        return getResources(context).getIdentifier(name, "color",
                getPackageName(context));
    }

    public static int getArrayId(Context context, String name) {
        return getResources(context).getIdentifier(name, "array",
                getPackageName(context));
    }

    public static int getAnimId(Context context, String name) {
        return getResources(context).getIdentifier(name, "anim",
                getPackageName(context));
    }

    public static int getDimenId(Context context, String name) {
        return getResources(context).getIdentifier(name, "dimen",
                getPackageName(context));
    }

    public static int getAttrsId(Context context, String name) {
        return getResources(context).getIdentifier(name, "attr",
                getPackageName(context));
    }

	public static int getStyleableId(Context context, String name) {
		return getResources(context).getIdentifier(name, "styleable",
				getPackageName(context));
	}
	
    public static View findViewByName(Context context, View rootView, String name) {
        int id = getId(context, name);
        return rootView.findViewById(id);
    }

    /**
     * With a null root the inflated view is returned unattached, and layout parameters from the
     * XML root are not applied.
     */
    public static View inflateViewByXML(Context context, String name) {
        int layoutId = getLayoutId(context, name);
        return View.inflate(context, layoutId, null);
    }

    /**
     * With a non-null root, View.inflate attaches the new view to root and returns root itself,
     * not the inflated child.
     */
    public static View inflateViewByXML(Context context, String name, ViewGroup root) {
        int layoutId = getLayoutId(context, name);
        return View.inflate(context, layoutId, root);
    }

    public static String getString(Context context, String name) {
        return getResources(context).getString(
                getStringId(context, name));
    }

    public static int getColor(Context context, String name) {
        return getResources(context).getColor(
                getColorId(context, name));
    }

    public static String[] getStringArray(Context context, String name) {
        return getResources(context).getStringArray(getArrayId(context, name));
    }

	/**
	 * Reads a static int[] field of the app's R$styleable class by name. Any Throwable, such as a
	 * missing class or field or a wrong type, is logged and turned into null.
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
	 * Styleable index fields are static ints; Field.get boxes them as Integer, and the cast
	 * unboxes them. A null context or any failure returns 0, which is also a valid index.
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
