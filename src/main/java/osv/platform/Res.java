package osv.platform;

import java.io.InputStream;

/**
 * Substitute resource loader for class-local getResourceAsStream.
 *
 * Without a provider (null) the class-local resource applies;
 * with one, the provider serves the resources by path.
 */
public final class Res {

	public interface Provider {
		/** @param path without leading slash. */
		InputStream open (String path);
	}

	/** Assigned before use - therefore a volatile publish. */
	public static volatile Provider provider;

	private Res () {
	}

	/**
	 * Replacement for {@code owner.getResourceAsStream(path)}:
	 * the same paths arrive (absolute "/..." or relative to the
	 * owner's package) and are resolved to a package path.
	 */
	public static InputStream stream (Class<?> owner, String path) {
		// Read once, so one call uses one provider throughout.
		Provider p = provider;
		if (p == null) return owner.getResourceAsStream(path);
		// Absolute path: the slash is stripped.
		if (path.startsWith("/")) return p.open(path.substring(1));
		// Example: owner a.b.C and "x.png" give "a/b/x.png"; a class without a package gives
		// "x.png".
		String fqcn = owner.getName(), pkg = fqcn.lastIndexOf('.') < 0 ? "" : fqcn.substring(0, fqcn.lastIndexOf('.')).replace('.', '/') + "/";
		return p.open(pkg + path);
	}

}
