package stubs;

import java.util.List;

/** Test code only: the subscription server stand-in then answers a store token as an active subscription, or none again. */
public final class SubscriptionAccount {
    private SubscriptionAccount() {
    }

    public static void activate(String token) {
        SubscriptionServer.ACTIVE.add(token);
    }

    /** The verifies the server got, each "user id token". */
    public static List<String> verifies() {
        return SubscriptionServer.VERIFIES;
    }

    public static void clear() {
        SubscriptionServer.ACTIVE.clear();
        SubscriptionServer.VERIFIES.clear();
    }
}
