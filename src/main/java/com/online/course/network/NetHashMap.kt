package com.online.course.network

import java.io.File

//全局参数管理
class NetHashMap : HashMap<String, Any>() {

    companion object {
        /**
         * Single shared map; every getInstance call hands back this same object.
         */
        var netHashMap: NetHashMap? = null
        fun getInstance(): NetHashMap {
            if (netHashMap == null) {
                netHashMap = NetHashMap()
            }
            // Clearing on every fetch means a caller still filling the previous map loses its
            // entries.
            netHashMap!!.clear()
            return netHashMap!!
        }
    }


    /**
     * All addParam overloads write into the shared instance, not into this, and throw if
     * getInstance was never called.
     */
    fun addParam(key: String, v: String): NetHashMap {
        // The lock guards single puts only; clear in getInstance is not locked.
        synchronized(netHashMap!!) {
            netHashMap!!.put(key, v)
            return this
        }
    }

    fun addParam(key: String, v: File): NetHashMap {
        synchronized(netHashMap!!) {
            netHashMap!!.put(key, v)
            return this
        }
    }

    fun addParam(key: String, v: Int): NetHashMap {
        synchronized(netHashMap!!) {
            netHashMap!!.put(key, v)
            return this
        }
    }

    fun addParam(key: String, v: List<String>): NetHashMap {
        synchronized(netHashMap!!) {
            netHashMap!!.put(key, v)
            return this
        }
    }

    fun addParam(key: String, v: Array<String>): NetHashMap {
        synchronized(netHashMap!!) {
            netHashMap!!.put(key, v)
            return this
        }
    }


    /**
     * Returns the shared map rather than a copy, so later getInstance calls empty it.
     */
    fun Builder() = netHashMap
}
