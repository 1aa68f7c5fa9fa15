package at.talsatra.extension

/**
 * Placeholder for app specific logs in the development phase. Currently it does nothing.
 * */
fun Any.log(log: String) {
}

/**
 * Placeholder for app specific logs in the development phase. Currently it does nothing.
 * @param key tag of the log
 * @param log message of the log
 * */
fun Any.log(key: String, log: String) {
}
