/*
 * Callbacks a presenter drives for loading, errors and missing network.
 */
package com.online.course.base

interface BaseView {

    fun onShowLoading()

    fun onHideLoading()

    fun onError(e: Throwable)

    fun onNotNetwork()

}
