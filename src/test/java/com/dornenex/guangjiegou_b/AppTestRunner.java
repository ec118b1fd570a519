package com.dornenex.guangjiegou_b;

import android.app.Activity;

import org.junit.runners.model.InitializationError;
import org.robolectric.DefaultTestLifecycle;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.TestLifecycle;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import backend.Backend;

/**
 * Runs the app under Robolectric against the backend stand-in: the server is started before the
 * app's classes load, and the base-URL setting points at it. Each test starts the app as a new
 * process would: Robolectric keeps the app's classes between tests, so after each test their
 * process-wide state (singletons, edit-mode flags, static lists, screens kept in statics) is
 * dropped, once the requests it left running are answered. The backend stand-in keeps its state,
 * like a server; tests use fresh accounts.
 */
public class AppTestRunner extends RobolectricTestRunner {
    static {
        // A static initializer runs once per JVM, when the runner class loads, so the property is
        // set before any test builds the app.
        System.setProperty("gjg.baseUrl", Backend.shared().baseUrl());
    }

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected Class<? extends TestLifecycle> getTestLifecycleClass() {
        // Every test under this runner gets the reset in FreshProcess.afterTest.
        return FreshProcess.class;
    }

    public static class FreshProcess extends DefaultTestLifecycle {
        private static List<String> classNames;

        @Override
        public void afterTest(Method method) {
            super.afterTest(method);
            // The requests the test left running finish, and their replies reach the screens, first:
            // a late reply would re-create a singleton with this test's context in the next test.
            Screens.answered();
            for (String name : classNames()) {
                try {
                    // initialize=false, so a class the test never touched is looked up but its
                    // static initializer does not run just to be reset.
                    Class<?> type = Class.forName(name, false, getClass().getClassLoader());
                    for (Field field : type.getDeclaredFields()) {
                        // Final statics are skipped entirely, so constants stay, and a final
                        // collection or map keeps its contents.
                        if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                            drop(field);
                        }
                    }
                } catch (ReflectiveOperationException | LinkageError e) {
                    // A class that cannot be loaded or read fails the test that just ran, with the
                    // class name as the message.
                    throw new AssertionError(name, e);
                }
            }
        }

        private static void drop(Field field) throws IllegalAccessException {
            Class<?> type = field.getType();
            field.setAccessible(true);
            // Matches fields typed as the declaring class or any of its supertypes or interfaces
            // (so Object-typed fields too), plus any Activity type; all of these are set to null.
            if (type.isAssignableFrom(field.getDeclaringClass()) || Activity.class.isAssignableFrom(type)) {
                field.set(null, null);
            } else if (type == boolean.class && field.getName().matches("isCompile|isEdit|accountRedirected")) {
                field.setBoolean(null, false);
            } else if (field.get(null) instanceof Collection) {
                ((Collection<?>) field.get(null)).clear();
            } else if (field.get(null) instanceof Map) {
                ((Map<?, ?>) field.get(null)).clear();
            }
        }

        /** The classes compiled from this project (the app and the library stand-ins), not the AARs'. */
        private static synchronized List<String> classNames() {
            // The list is built once per JVM and shared by every test; synchronized, so concurrent
            // first calls walk the tree only once.
            if (classNames == null) {
                // This path is relative to the working directory, so the tests must run where
                // target/classes exists. If it is missing, Files.walk throws and the test fails.
                Path root = Paths.get("target", "classes");
                try (Stream<Path> files = Files.walk(root)) {
                    // Backslashes become slashes so the prefix filters also work with Windows
                    // separators. Generated R classes such as R$id.class are dropped. Example:
                    // "a/b/Foo$Bar.class" loses its 6-character suffix and becomes "a.b.Foo$Bar".
                    classNames = files.map(p -> root.relativize(p).toString().replace('\\', '/'))
                            .filter(p -> p.endsWith(".class") && !p.startsWith("android/") && !p.startsWith("androidx/") && !p.startsWith("de/")
                                    && !p.matches(".*/R(\\$.*)?\\.class"))
                            .map(p -> p.substring(0, p.length() - 6).replace('/', '.'))
                            .collect(Collectors.toList());
                } catch (IOException e) {
                    throw new AssertionError(e);
                }
            }
            return classNames;
        }
    }
}
