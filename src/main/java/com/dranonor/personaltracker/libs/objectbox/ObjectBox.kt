/*
 * Holds the app-wide ObjectBox store. start opens it once from the application context, close
 * shuts it and clears isInitialized, and delete_all wipes every box only while is_closed reports
 * false.
 */
package com.dranonor.personaltracker.libs.objectbox

import android.content.Context

import io.objectbox.BoxStore

object ObjectBox {

    lateinit var store: BoxStore
        private set

    var isInitialized = false

    /**
     * isInitialized makes repeated calls do nothing; the applicationContext keeps the store from
     * holding an Activity or Service.
     */
    fun start(context: Context) {
        if ( ! isInitialized ) {
            store = MyObjectBox.builder().androidContext(context.applicationContext).build()
            isInitialized = true
        }
    }

    fun close()
    {
        isInitialized = false
        store.close()
    }

    /**
     * Returns true only when the flag is false and the store is closed. For example, after start
     * and then close, delete_all skips removeAllObjects. The store must already have been set by
     * start.
     */
    fun is_closed() : Boolean {
        if ( isInitialized == false ) {
            if ( store.isClosed == true )
                return true
            else
                false
        }
        return false
    }

    fun delete_all()
    {
        if ( is_closed() == false )
        {
            store.removeAllObjects()
        }
    }
}
