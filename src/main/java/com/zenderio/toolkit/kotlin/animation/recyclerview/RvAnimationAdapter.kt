/*
 * Wraps another RecyclerView adapter and plays animators on item views as they are bound. Creating
 * views, binding them, item counts, view types, ids and observer registration are all passed
 * through to mAdapter. After the wrapped adapter binds a holder, onBindViewHolder either animates
 * the view with the animators from getAnimators or resets the view's transform so a recycled view
 * does not keep a partial animation. The duration, interpolator, chaining, start position and
 * first-only settings are read on each bind, so a change applies to items bound after it.
 */
package com.zenderio.toolkit.kotlin.animation.recyclerview

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.TimeInterpolator
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator

import androidx.recyclerview.widget.RecyclerView

/**
 * Subclasses supply the animators through getAnimators, and mAdapter is the adapter whose data is
 * actually shown.
 */
abstract class RvAnimationAdapter(val mAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * When null, each animator keeps the duration its subclass gave it; once set, it replaces that
     * duration on every bind.
     */
    private var mDuration: Long? = null

    /**
     * In first-only mode a position animates only if it is greater than mLastPosition; starting at
     * -1 lets position 0 animate first. After positions 0 to 5 are bound, scrolling back to 3
     * gives 3 > 5, which is false, so that view is reset instead.
     */
    private var isFirstOnly = true
    private var mLastPosition = -1

    //可以使用插值器实现更多不同的效果
    //default is LinearInterpolator
    private var mInterpolator: TimeInterpolator = LinearInterpolator()

    /**
     * When true, the animators from getAnimators run one after another instead of all at once.
     */
    private var isChained: Boolean = false


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return mAdapter.onCreateViewHolder(parent, viewType)
    }

    /**
     * The observer is registered on both adapters so change notifications from the wrapped adapter
     * reach the RecyclerView directly.
     */
    override fun registerAdapterDataObserver(observer: RecyclerView.AdapterDataObserver) {
        super.registerAdapterDataObserver(observer)
        mAdapter.registerAdapterDataObserver(observer)
    }

    override fun unregisterAdapterDataObserver(observer: RecyclerView.AdapterDataObserver) {
        super.unregisterAdapterDataObserver(observer)
        mAdapter.unregisterAdapterDataObserver(observer)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        mAdapter.onBindViewHolder(holder, position)
        val adapterPosition = holder.adapterPosition
        if (!isFirstOnly || adapterPosition > mLastPosition) {

            val itemView = holder.itemView
            var previousAnimator: Animator? = null

            for (animator in getAnimators(itemView)) {
                mDuration?.apply {
                    animator.duration = this
                }
                animator.interpolator = mInterpolator

                // Without chaining, previousAnimator stays null, so every animator starts
                // immediately and they run together.
                if (previousAnimator != null) {
                    // start this animator once the previous one has ended
                    previousAnimator.addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            super.onAnimationEnd(animation)
                            previousAnimator?.removeListener(this)
                            animator.start()
                        }
                    })
                } else {
                    animator.start()
                }

                // With three chained animators, the first starts now, the second when the first
                // ends, and the third when the second ends.
                if (isChained) {
                    previousAnimator = animator
                }
            }

            mLastPosition = adapterPosition
        } else {
            // This path handles views that do not animate, clearing scale, translation, rotation
            // and pivot left over from an earlier animation.
            val itemView: View = holder.itemView
            itemView.alpha = 1f
            itemView.scaleY = 1f
            itemView.scaleX = 1f
            itemView.translationX = 0f
            itemView.translationY = 0f
            // translationZ only exists from API 21.
            if (Build.VERSION.SDK_INT >= 21) {
                itemView.translationZ = 0f
            }
            itemView.rotation = 0f
            itemView.rotationY = 0f
            itemView.rotationX = 0f
            itemView.pivotY = (itemView.measuredHeight / 2).toFloat()
            itemView.pivotX = (itemView.measuredWidth / 2).toFloat()
            itemView.animate().interpolator = null
        }
    }

    override fun getItemCount(): Int {
        return mAdapter.itemCount
    }

    /**
     * 连接多个动画动画
     */
    fun setIsChainedAnimation(isChained: Boolean) {
        this.isChained = isChained
    }

    /**
     * This overrides the per-subclass durations, such as the 400 ms defaults.
     */
    fun setDuration(duration: Long) {
        mDuration = duration
    }


    fun setInterpolator(interpolator: TimeInterpolator) {
        mInterpolator = interpolator
    }

    /**
     * In first-only mode, positions up to start never animate; with start 4, positions 0 to 4
     * appear without animation.
     */
    fun setStartPosition(start: Int) {
        mLastPosition = start
    }

    fun setFirstOnly(firstOnly: Boolean) {
        isFirstOnly = firstOnly
    }


    val wrappedAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>
        get() = mAdapter

    override fun getItemViewType(position: Int): Int {
        return mAdapter.getItemViewType(position)
    }

    /**
     * 提供 id
     */
    override fun getItemId(position: Int): Long {
        return mAdapter.getItemId(position)
    }

    /**
     * Animators should target the given view, and their order matters when chaining is on.
     */
    protected abstract fun getAnimators(view: View): Array<Animator>

    companion object {
        // This builds an anonymous subclass whose animators come from the lambda, which also
        // receives the adapter itself.
        inline fun new(adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>, crossinline animators: (View, RvAnimationAdapter) -> Array<Animator>): RvAnimationAdapter {
            return object : RvAnimationAdapter(adapter) {
                override fun getAnimators(view: View): Array<Animator> {
                    return animators(view, this)
                }
            }
        }
    }
}
