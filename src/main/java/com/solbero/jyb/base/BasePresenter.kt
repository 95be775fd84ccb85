package com.solbero.jyb.base

open class BasePresenter<V : IBaseView> : IPresenter<V> {

    /**
     * Only attachView() and detachView() change this.
     */
    var mView: V? = null
        private set

    /** Kotlin presenters read the view through this too (a Kotlin property has no getX() form). */
    @JvmName("mViewOrNull")
    fun getMView(): V? = mView

    override fun attachView(mRootView: V) {
        this.mView = mRootView
    }

    override fun detachView() {
        this.mView = null
    }

    private fun isViewAttached(): Boolean {
        return mView != null
    }

    /**
     * Call this before using mView. It throws while no view is attached.
     */
    fun checkViewAttached() {
        if (!isViewAttached()) throw MvpViewNotAttachedException()
    }

    private class MvpViewNotAttachedException : RuntimeException("Please call IPresenter.attachView(IBaseView) before" + " requesting data to the IPresenter")

    /**
     * 申请权限
     */
    open fun requestPermissions() {

    }
}
