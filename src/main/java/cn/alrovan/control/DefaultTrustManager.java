/*
 * Wraps the platform's default X509 trust manager, so client and server chain checks and the list
 * of accepted issuers all come from the system trust store.
 */
package cn.alrovan.control;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * X509TrustManager的实现，委托系统默认的信任管理器校验证书
 */
class DefaultTrustManager implements X509TrustManager {

	private final X509TrustManager defaultTrustManager;

	/**
	 * Initialising the factory with a null KeyStore makes it use the system default trust store.
	 * The first X509TrustManager it returns is kept, and a KeyStoreException is raised if there is
	 * none, so the field is never null after construction.
	 */
	DefaultTrustManager() throws GeneralSecurityException {
		TrustManagerFactory factory = TrustManagerFactory
				.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		factory.init((KeyStore) null);
		X509TrustManager found = null;
		for (TrustManager manager : factory.getTrustManagers()) {
			if (manager instanceof X509TrustManager) {
				found = (X509TrustManager) manager;
				break;
			}
		}
		if (found == null) {
			throw new KeyStoreException("No X509TrustManager available");
		}
		defaultTrustManager = found;
	}

	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType)
			throws CertificateException {
		defaultTrustManager.checkClientTrusted(chain, authType);
	}

	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType)
			throws CertificateException {
		defaultTrustManager.checkServerTrusted(chain, authType);
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return defaultTrustManager.getAcceptedIssuers();
	}

}
