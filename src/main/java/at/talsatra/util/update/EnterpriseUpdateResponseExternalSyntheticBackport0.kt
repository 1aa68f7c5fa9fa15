/*
 * Declares an empty class with no members or behavior.
 */
package at.talsatra.util.update

class EnterpriseUpdateResponseExternalSyntheticBackport0 {
}
