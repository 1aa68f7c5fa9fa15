/*
 * Holds the app's shared constant values: a key string, identifiers for the basic user and the
 * therapy access product, push values and the Android platform name. ApplicationClass passes
 * THERAPY_ACCESS to BillingHelper as its only product.
 */
package at.talsatra

object Constants {
    const val PUBLIC_KEY =
        "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAlm6qb6FyrfzHNIpErFziLgXvVf++aZfaSHsftHxsDIzxup456ji7cy8mvmsCLt/1m369Ju2zEmTHes79Z9LMoDpjxHwzYqfvWIVLupVrl/2do8XVV7vilp4aM1VlOtKg4TvFKqlcoO3cdqFKmNCuqoBK8vdZ7kPaTvxFlXvwuMSjq87ocOZbSG5wUp9MiyoZykhxb97ER18iCksORuNHF4RbyfgPGAdADeO1sdu7gC2RDrHZucmA+1RBVzvyzfgiYZirqm8EsUtNbyFbe4NQ8UBDPWmEK1oVIuPihiHBNqMRRML7JdXiH1o5rGsAiSUl2DYwgHB5QJtWRxZK02zFPwIDAQAB"
    const val USER_ID_BASIC = "basic"
    const val THERAPY_ACCESS = "therapy_access"
    const val PUSH_BASIC = 1
    const val PUSH_THERAPY = 1
    const val OS_ANDROID = "android"
}
