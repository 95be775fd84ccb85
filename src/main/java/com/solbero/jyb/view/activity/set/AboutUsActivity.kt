/*
 * Builds the "about" screen: it shows an address that ends in a tappable copy icon, shows the app
 * version, and sends taps on its rows to the app store, the protocol pages, the clipboard or the
 * phone dialer. Calling the listed number goes through a permission request first. The dialer
 * opens only in the permission callback, never straight from the click.
 */
package com.solbero.jyb.view.activity.set

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import com.example.codeutils.utils.AppUtils
import com.example.codeutils.utils.ClipboardUtils
import com.example.codeutils.utils.PhoneUtils
import com.solbero.jyb.R
import com.solbero.jyb.base.BaseAct
import com.solbero.jyb.common.Constans
import com.solbero.jyb.databinding.ActAboutUsBinding
import com.solbero.jyb.mvp.ui.activity.ProtocolActivity
import com.solbero.jyb.wedget.VerticalImageSpan

/**
 * 描述：关于我们
 */
class AboutUsActivity : BaseAct<ActAboutUsBinding>() {
    /**
     * Registered while the activity is being constructed, since registerForActivityResult must be
     * called before the activity starts. If permission is denied, nothing happens.
     */
    private val requestPermissionLauncher: ActivityResultLauncher<String> = registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
        if (isGranted) {
            // Dials whatever text the phone view is showing when the permission result arrives.
            PhoneUtils.dial(bd.phone.text.toString())
        }
    }

    override fun initTitle() {
        setTitle("关于金树丫")
    }

    override fun setLayoutID(): ActAboutUsBinding {
        return ActAboutUsBinding.inflate(inflater)
    }

    override fun getData() {}
    override fun getRetunData(savedInstanceState: Bundle?): Boolean {
        return true
    }

    override fun refreshData() {}
    override fun initView() {
        val content = getString(R.string.address_content)
        val sb = SpannableString(content)
        // The !! makes this throw if the copy icon resource cannot be loaded.
        val submitDrawable: Drawable = ContextCompat.getDrawable(this, R.mipmap.ic_copy)!!
        // An image span needs bounds before it can draw. The icon's own minimum size is used.
        submitDrawable.setBounds(0, 0, submitDrawable.minimumWidth, submitDrawable.minimumHeight)
        // The icon replaces only the last character of the string. For a 10-character address, the
        // span covers index 9 to 10.
        sb.setSpan(VerticalImageSpan(submitDrawable), content.length - 1, content.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        val clickSpan1 = object : ClickableSpan() {
            override fun onClick(widget: View) {
                // Copies the view's full text, including the character hidden under the icon.
                copyContent(bd.aboutAddress.text.toString())
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // Stops the clickable span from drawing its default link underline.
                ds.isUnderlineText = false
            }
        }
        // The click target is the last two characters, so it covers the icon and the character
        // before it. With length 10, that is index 8 to 10.
        sb.setSpan(clickSpan1, content.length - 2, content.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        bd.aboutAddress.text = sb
        // Without LinkMovementMethod, a ClickableSpan inside a TextView never receives taps.
        bd.aboutAddress.movementMethod = LinkMovementMethod.getInstance()

        bd.aboutVersion.text = "金树丫 " + AppUtils.getAppVersionName(this)

        bd.zan.setOnClickListener(this)
        bd.bad.setOnClickListener(this)
        bd.protocol1.setOnClickListener(this)
        bd.protocol2.setOnClickListener(this)
        bd.protocol3.setOnClickListener(this)
        bd.copyPhone.setOnClickListener(this)
        bd.copyEmail.setOnClickListener(this)
        bd.phone.setOnClickListener(this)
    }

    override fun setUpData() {}
    /**
     * Both the zan and bad rows open the same store page. Protocol rows pass 1, 2 or 3 as the
     * protocol type.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.zan -> toMarket()
            R.id.bad -> toMarket()
            R.id.protocol1 -> toProtocol(1)
            R.id.protocol2 -> toProtocol(2)
            R.id.protocol3 -> toProtocol(3)
            R.id.copy_phone -> copyContent(bd.phone.text.toString())
            R.id.copy_email -> copyContent(bd.email.text.toString())
            // Tapping the number only requests the permission named in Constans.pmCallPhone.
            // Dialing happens in the launcher callback.
            R.id.phone -> requestPermissionLauncher.launch(Constans.pmCallPhone)
            else -> {}
        }
    }

    private fun toMarket() {
        val uri = Uri.parse("market://details?id=$packageName")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        try {
            startActivity(intent) //启动应用商店
        } catch (e: ActivityNotFoundException) {
            toastShow("无法启动应用市场！")
        }
    }

    private fun copyContent(content: String) {
        ClipboardUtils.copyText(content)
        toastShow("复制成功")
    }

    private fun toProtocol(protocolType: Int) {
        ProtocolActivity.intentAction(this, protocolType)
    }
}
