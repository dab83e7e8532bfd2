/*
 * Holds ViewParent.getParent as a function value that steps one level up the view hierarchy.
 */
package view

import android.view.ViewParent

val ViewParentGetter: (ViewParent) -> ViewParent? = ViewParent::getParent
