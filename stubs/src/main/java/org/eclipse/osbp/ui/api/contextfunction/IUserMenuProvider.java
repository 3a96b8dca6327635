// Stand-in for the platform's org.eclipse.osbp.ui.api.contextfunction.IUserMenuProvider (not served).
package org.eclipse.osbp.ui.api.contextfunction;

public interface IUserMenuProvider {
}
