/*
 * Forwards the personal-info screen's requests to MeModelImpl and passes each result back to the
 * attached view. Request methods such as getInfo, findBaby or queryGoods only call the matching
 * model method. The model answers through the ModelListener callbacks here, which hand the data to
 * mView. When mView is null, a result that arrives is dropped by the safe call.
 */
package com.solbero.jyb.mvp.presenterImpl

import android.content.Context
import com.solbero.jyb.base.BasePresenter
import com.solbero.jyb.model.bean.CardInfo
import com.solbero.jyb.model.bean.Goods
import com.solbero.jyb.model.bean.Student
import com.solbero.jyb.model.bean.UserInfoBean
import com.solbero.jyb.model.bean.VersionBean
import com.solbero.jyb.mvp.contract.MeContract
import com.solbero.jyb.mvp.modelImpl.MeModelImpl

/**
 *@description: 个人信息
 */
class MePresenterImpl(context: Context) : MeContract.Presenter,MeContract.ModelListener,BasePresenter<MeContract.View>() {

    /**
     * Created on first use with this presenter as its listener, so the model's results come back
     * through the *Success methods below.
     */
    private val mModel by lazy { MeModelImpl(context,this) }


    override fun requestPermissionsSuccess() {
    }

    override fun getInfoSuccess(user: UserInfoBean) {
        mView?.getInfoSuccess(user)
    }

    override fun findBabySuccess(lists: List<Student>) {
        mView?.findBabySuccess(lists)
    }

    /**
     * The card info may be null and is passed on unchanged, so the view has to handle the unbound
     * or missing case itself.
     */
    override fun queryBBCardIsBindSuccess(info: CardInfo?) {
        mView?.queryBBCardIsBindSuccess(info)
    }

    override fun checkVersionSuccess(version: List<VersionBean>?) {
        mView?.checkVersionSuccess(version)
    }

    override fun queryGoodsSuccess(goods: List<Goods>) {
        mView?.queryGoodsSuccess(goods)
    }

    override fun queryFaceOpenSuccess(open: Boolean) {
        mView?.queryFaceOpenSuccess(open)
    }

    override fun getInfo() {
        mModel.getInfo()
    }

    override fun findBaby() {
        mModel.findBaby()
    }

    /**
     * userId is optional here and goes to the model as is, with bbId.
     */
    override fun queryBBCardIsBind(bbId: String,userId:String?) {
        mModel.queryBBCardIsBind(bbId,userId)
    }

    override fun checkVersion() {
        mModel.checkVersion()
    }

    override fun queryGoods(productType: String, schoolId: String?) {
        mModel.queryGoods(productType, schoolId)
    }

    override fun queryFaceOpen(schoolId: String?) {
        mModel.queryFaceOpen(schoolId)
    }
}
