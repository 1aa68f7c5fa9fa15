package com.zenderio.toolbox.global

import com.zenderio.toolbox.utils.killswitch.UpdateCheckRequest

abstract class Constants : com.zenderio.toolkit.kotlin.Global.Constants {
    /**
     * A caller's constants override it to give the update check; without it every check fails.
     */
    open val updateCheck: UpdateCheckRequest? = null
}
