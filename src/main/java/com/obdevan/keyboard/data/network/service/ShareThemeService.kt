package com.obdevan.keyboard.data.network.service

/** The theme share calls are the keyboard API client's (same paths, parts and answers). */
typealias ShareThemeService = com.obdevan.keyboard.http.service.ShareThemeService
