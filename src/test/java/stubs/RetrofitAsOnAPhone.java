package stubs;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

/**
 * Retrofit picks the thread its callbacks run on once, as retrofit2.Platform is initialized, from the VM's name: on a phone
 * ("Dalvik") the main thread, on the JVM OkHttp's. In the sandbox of every test and of the start command (named in
 * robolectric.properties) that class is initialized as on a phone; the name is restored at once, so OkHttp and the
 * rest keep the JVM's platform.
 */
@Implements(className = "retrofit2.Platform", isInAndroidSdk = false)
public class RetrofitAsOnAPhone {
    @Implementation
    protected static void __staticInitializer__() throws Exception {
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Shadow.directInitialize(Class.forName("retrofit2.Platform"));
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }
}
