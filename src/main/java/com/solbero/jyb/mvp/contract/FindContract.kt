/*
 * Holds the MVP contract for the discovery screen. It has four independent queries (goods, menu,
 * index and paged articles), and each reports to its own success callback. Only the index and
 * articles have error callbacks.
 */
package com.solbero.jyb.mvp.contract

import com.solbero.jyb.base.IBaseView
import com.solbero.jyb.base.IPresenter
import com.solbero.jyb.model.bean.FindMainBean
import com.solbero.jyb.model.bean.FindMenu
import com.solbero.jyb.model.bean.Goods
import com.solbero.jyb.model.bean.MainBean

/**
 *发现
 */
interface FindContract {
    interface View : IBaseView {

        fun queryMenuListSuccess(menu: FindMenu)

        fun queryFindIndexSuccess(findMain: FindMainBean)

        fun queryArticleSuccess(mainBean: MainBean)

        fun queryIndexError()

        fun queryArticleError()

        fun queryGoodsSuccess(goods: List<Goods>)
    }

    interface Presenter : IPresenter<View> {

        /**
         * schoolId may be null and is passed through as is to the HTTP layer.
         */
        fun queryGoods(productType: String, schoolId: String?)

        fun queryMenuList()

        fun queryFindIndex()

        /**
         * The page number and page size are forwarded unchanged to the article request.
         */
        fun queryArticle(pageNo: Int, pageSize: Int)
    }

    /**
     * Mirrors the View callbacks one for one so FindModelImpl can report through it.
     */
    interface ModelListener : IBaseView {

        fun queryMenuListSuccess(menu: FindMenu)

        fun queryFindIndexSuccess(findMain: FindMainBean)

        fun queryArticleSuccess(mainBean: MainBean)

        fun queryIndexError()

        fun queryArticleError()

        fun queryGoodsSuccess(goods: List<Goods>)

    }
}
