package com.solbero.jyb.base

/**
 * BasePresenter implements this. Attach the view before requesting data, and detach it to clear
 * mView.
 */
interface IPresenter<V : IBaseView> {

    /**
     * Set or attach the IBaseView that is going to be use
     * by this IPresenter
     * @param mRootView view
     */
    fun attachView(mRootView: V)

    /**
     * Will be called if the IBaseView is going to be destroyed. Here you can dispose all the
     * resources and avoid any memory leaks.
     */
    fun detachView()
}
