/*
 * Wraps the update document's top-level android entry for checkUpdate responses.
 */
package at.talsatra.util.update

data class EnterpriseUpdateResponseParent(val android: EnterpriseUpdateResponse)
