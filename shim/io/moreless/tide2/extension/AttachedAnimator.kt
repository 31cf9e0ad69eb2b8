package io.moreless.tide2.extension

import android.animation.Animator
import android.view.View
import io.moreless.tide2.R

// TEMPORARY shim (part "home" writes extension.* in extension/Views.kt, with this same property):
// an animator kept on the view as a tag.
var View.attachedAnimator: Animator?
    get() = getTag(R.id.attachedAnimator) as? Animator
    set(value) = setTag(R.id.attachedAnimator, value)
