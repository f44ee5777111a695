/*
 * Starts one server replacement on free ports when the runner class loads, before any Application
 * exists, and sets the app's server and chat properties to point at it. The "server" package and
 * this class are kept out of Robolectric's sandbox loader, so sandboxed tests see this same SERVER
 * instance. Before each test, Screens.newProcess is called inside the sandbox so that test starts
 * signed out.
 */
package app.testing;

import java.lang.reflect.Method;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;

import server.ReplacementServer;

/**
 * Robolectric with the server replacement started once, in-process on free ports, before any Application is made,
 * and the app's one setting (-Dapp.server, -Dapp.chat) pointing at it. The server's classes are shared with the
 * sandbox, so a test reads the same server through {@link #SERVER}.
 */
public class AppTestRunner extends RobolectricTestRunner {
	/**
	 * Ports 0 and 0 ask for free ports. It is created once per JVM, when this class is
	 * initialised.
	 */
	public static final ReplacementServer SERVER = ReplacementServer.start(0, 0);

	static {
		// Set in the static block right after SERVER, so the properties exist before Robolectric
		// builds any test's Application.
		System.setProperty("app.server", SERVER.baseUrl());
		System.setProperty("app.chat", "127.0.0.1:" + SERVER.chatPort());
	}

	public AppTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	/** Each test starts as a new process would: see Screens.newProcess. */
	@Override
	protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
		super.beforeTest(sandbox, method, bootstrappedMethod);
		// Screens is loaded through the test method's own class loader, the sandbox's, so
		// newProcess resets the statics the test and the app really use. The runner's own copy of
		// Screens would be a different class with separate statics.
		bootstrappedMethod.getDeclaringClass().getClassLoader().loadClass(Screens.class.getName())
				.getMethod("newProcess").invoke(null);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		// Classes not acquired are loaded from the parent loader and shared, which is what lets
		// SERVER be one object on both sides.
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("server")
				.doNotAcquireClass(AppTestRunner.class)
				.build();
	}
}
