/*
 * Base Activity for presenter-backed screens. onCreate sets the subclass layout and stores this as
 * mContext, then calls initData before initView, the reverse of BaseFragment's order. onDestroy
 * detaches and unsubscribes the presenter. The goAction overloads start other activities.
 */
package com.online.course.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import java.io.Serializable

abstract class MvpActivity<T : BasePresenter<*>> : Activity() {

    protected var mContext:Context? = null
    var presenter: T? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(initResId())
        mContext = this
        initData()
        initView(savedInstanceState)
    }

    abstract fun initResId():Int
    abstract fun initData()
    abstract fun initView(savedInstanceState: Bundle?)

    override fun onDestroy() {
        super.onDestroy()
        presenter?.let {
            it.detachView()
            it.unsubscribe()
        }
    }

    /**
     * Relies on mContext, which onCreate sets.
     */
    protected fun goAction(cls: Class<*>?) {
        val intent = Intent(mContext, cls)
        startActivity(intent)
    }

    protected fun goAction(cls: Class<*>?, finish: Boolean) {
        goAction(cls)
        if (finish) {
            finish()
        }
    }


    /**
     * Only String, Boolean and Serializable branches exist. An Int or Long is boxed and
     * Serializable, so it lands in the Bundle branch; for example, 5 is stored with
     * putSerializable.
     */
    protected fun goAction(cls: Class<*>?, key: String?, obj: Any?) {
        val intent = Intent(mContext, cls)
        when (obj) {
            is String -> {
                intent.putExtra(key, obj)
            }
            is Boolean -> {
                intent.putExtra(key, obj as Boolean?)
            }
            is Serializable -> {
                val bundle = Bundle()
                bundle.putSerializable(key, obj)
                intent.putExtras(bundle)
            }
        }
        startActivity(intent)
    }

}
