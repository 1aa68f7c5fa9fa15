package com.zenderio.toolbox.global

import com.zenderio.toolbox.utils.killswitch.UpdateCheckRequest

abstract class Constants : com.zenderio.toolkit.kotlin.Global.Constants {
    /**
     * Readable anywhere, but only this class can assign it.
     */
    var updateCheck: UpdateCheckRequest? = null
        private set
}
