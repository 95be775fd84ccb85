/*
 * Holds the MVP contract for the profile screen. It covers user info, goods, face-feature state,
 * version check, bound students and card binding, and each request maps to one success callback
 * with no error callbacks. The ModelListener mirrors the View for the model layer.
 */
package com.solbero.jyb.mvp.contract

import com.solbero.jyb.base.IBaseView
import com.solbero.jyb.base.IPresenter
import com.solbero.jyb.model.bean.CardInfo
import com.solbero.jyb.model.bean.Goods
import com.solbero.jyb.model.bean.Student
import com.solbero.jyb.model.bean.UserInfoBean
import com.solbero.jyb.model.bean.VersionBean

interface MeContract {
    interface View : IBaseView {

        fun getInfoSuccess(user: UserInfoBean)

        fun queryGoodsSuccess(goods: List<Goods>)

        /**
         * Here the binding result is a nullable CardInfo, not the FaceOrCardBind that MainContract
         * uses.
         */
        fun queryBBCardIsBindSuccess(info: CardInfo?)

        fun queryFaceOpenSuccess(open: Boolean)

        /**
         * The version list may be null, separately from being empty.
         */
        fun checkVersionSuccess(version: List<VersionBean>?)

        fun findBabySuccess(lists: List<Student>)

    }

    interface Presenter : IPresenter<View> {

        fun getInfo()

        fun queryGoods(productType: String, schoolId: String?)

        /**
         * schoolId is nullable here and in queryGoods.
         */
        fun queryFaceOpen(schoolId: String?)

        fun findBaby()

        fun checkVersion()

        fun queryBBCardIsBind(bbId: String, userId: String?)

    }

    interface ModelListener : IBaseView {

        fun getInfoSuccess(user: UserInfoBean)

        fun queryGoodsSuccess(goods: List<Goods>)

        fun queryBBCardIsBindSuccess(info: CardInfo?)

        fun queryFaceOpenSuccess(open:Boolean)

        fun checkVersionSuccess(version: List<VersionBean>?)

        fun findBabySuccess(lists: List<Student>)
    }
}
