package com.online.course.network

import java.io.File

//全局参数管理
class NetHashMap : HashMap<String, Any>() {

    companion object {
        /**
         * The map of the request being built; every getInstance call starts a new one, so a request
         * still on its way keeps its own parameters.
         */
        var netHashMap: NetHashMap? = null
        fun getInstance(): NetHashMap {
            netHashMap = NetHashMap()
            return netHashMap!!
        }
    }


    /**
     * All addParam overloads write into the shared instance, not into this, and throw if
     * getInstance was never called.
     */
    fun addParam(key: String, v: String): NetHashMap {
        // The lock guards single puts only.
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
     * Returns the map being built rather than a copy.
     */
    fun Builder() = netHashMap
}
