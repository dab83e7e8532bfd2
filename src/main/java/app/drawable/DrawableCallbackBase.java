/*
 * Combines Drawable with the Drawable.Callback and DrawableDelegate contracts and adds no members
 * of its own.
 */
package app.drawable;

import android.graphics.drawable.Drawable;

public abstract class DrawableCallbackBase extends Drawable implements Drawable.Callback, DrawableDelegate {
}
