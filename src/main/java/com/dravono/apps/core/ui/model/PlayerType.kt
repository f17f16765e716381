package com.dravono.apps.core.ui.model

/** The player an embedded video plays in, with the web domain it is served for by default. */
enum class PlayerType(val defaultDomain: String) {
    VIMEO("player.vimeo.com"),
    YOUTUBE("www.youtube.com"),
    IFRAME("localhost")
}
