/*
 * Stand-in for the TLS side of the game's web services: the certificate authority of the web
 * stand-in. It is made once (BouncyCastle), kept with a PKCS12 truststore under a fixed folder
 * (system property standin.ca.dir, default stubs/target/standin-ca) and reused on later runs. For
 * each host a CONNECT names, a server certificate signed by it is made at run time.
 */
package stubs.web;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.ExtendedKeyUsage;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.KeyPurposeId;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.cert.X509v3CertificateBuilder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509ExtensionUtils;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

public final class StandInCa {

	/** password of both PKCS12 files */
	public static final String PASSWORD = "changeit";
	/** file names inside the folder */
	public static final String CA_FILE = "ca.p12";
	public static final String TRUSTSTORE_FILE = "truststore.p12";
	public static final String CA_PEM_FILE = "ca.pem";

	private static final long DAY = 24L * 60 * 60 * 1000;

	private final File dir;
	private final PrivateKey caKey;
	private final X509Certificate caCert;
	private final KeyPair leafKeys;
	private final Map<String, SSLContext> contexts = new ConcurrentHashMap<>();
	private final AtomicLong serial = new AtomicLong(System.currentTimeMillis());

	/** the folder from the system property standin.ca.dir, or stubs/target/standin-ca */
	public static File defaultDir() {
		return new File(System.getProperty("standin.ca.dir", "stubs/target/standin-ca"));
	}

	/** loads the authority from dir, or makes it (and the truststore) there when missing */
	public StandInCa(File dir) throws IOException, GeneralSecurityException {
		this.dir = dir;
		File caFile = new File(dir, CA_FILE);
		KeyStore ca = KeyStore.getInstance("PKCS12");
		if (caFile.isFile()) {
			try (InputStream in = new FileInputStream(caFile)) {
				ca.load(in, PASSWORD.toCharArray());
			}
		} else {
			if (!dir.isDirectory() && !dir.mkdirs()) {
				throw new IOException("cannot create " + dir);
			}
			KeyPair keys = newKeys();
			X500Name name = new X500Name("CN=Mirivia stand-in CA, O=stand-in");
			X509v3CertificateBuilder b = new JcaX509v3CertificateBuilder(name, BigInteger.valueOf(serial.incrementAndGet()),
					new Date(System.currentTimeMillis() - DAY), new Date(System.currentTimeMillis() + 3650 * DAY), name, keys.getPublic());
			JcaX509ExtensionUtils ext = new JcaX509ExtensionUtils();
			b.addExtension(Extension.basicConstraints, true, new BasicConstraints(true));
			b.addExtension(Extension.keyUsage, true, new KeyUsage(KeyUsage.keyCertSign | KeyUsage.cRLSign));
			b.addExtension(Extension.subjectKeyIdentifier, false, ext.createSubjectKeyIdentifier(keys.getPublic()));
			X509Certificate cert = sign(b, keys.getPrivate());
			ca.load(null, null);
			ca.setKeyEntry("ca", keys.getPrivate(), PASSWORD.toCharArray(), new Certificate[] {cert});
			try (OutputStream out = new FileOutputStream(caFile)) {
				ca.store(out, PASSWORD.toCharArray());
			}
			KeyStore trust = KeyStore.getInstance("PKCS12");
			trust.load(null, null);
			trust.setCertificateEntry("standin-ca", cert);
			try (OutputStream out = new FileOutputStream(new File(dir, TRUSTSTORE_FILE))) {
				trust.store(out, PASSWORD.toCharArray());
			}
			try (OutputStream out = new FileOutputStream(new File(dir, CA_PEM_FILE))) {
				out.write(("-----BEGIN CERTIFICATE-----\n"
						+ java.util.Base64.getMimeEncoder(64, "\n".getBytes()).encodeToString(cert.getEncoded())
						+ "\n-----END CERTIFICATE-----\n").getBytes("US-ASCII"));
			}
		}
		caKey = (PrivateKey) ca.getKey("ca", PASSWORD.toCharArray());
		caCert = (X509Certificate) ca.getCertificate("ca");
		leafKeys = newKeys();
	}

	public File getTrustStore() {
		return new File(dir, TRUSTSTORE_FILE);
	}

	public X509Certificate getCertificate() {
		return caCert;
	}

	/** server side context whose certificate names host (made on first use, then kept) */
	public SSLContext serverContext(String host) {
		return contexts.computeIfAbsent(host.toLowerCase(), h -> {
			try {
				X509v3CertificateBuilder b = new JcaX509v3CertificateBuilder(caCert, BigInteger.valueOf(serial.incrementAndGet()),
						new Date(System.currentTimeMillis() - DAY), new Date(System.currentTimeMillis() + 365 * DAY),
						new X500Name("CN=" + h), leafKeys.getPublic());
				boolean ip = h.matches("[0-9.]+") || h.contains(":");
				b.addExtension(Extension.subjectAlternativeName, false,
						new GeneralNames(new GeneralName(ip ? GeneralName.iPAddress : GeneralName.dNSName, h)));
				b.addExtension(Extension.basicConstraints, true, new BasicConstraints(false));
				b.addExtension(Extension.extendedKeyUsage, false, new ExtendedKeyUsage(KeyPurposeId.id_kp_serverAuth));
				b.addExtension(Extension.authorityKeyIdentifier, false, new JcaX509ExtensionUtils().createAuthorityKeyIdentifier(caCert));
				X509Certificate cert = sign(b, caKey);
				KeyStore ks = KeyStore.getInstance("PKCS12");
				ks.load(null, null);
				ks.setKeyEntry("leaf", leafKeys.getPrivate(), PASSWORD.toCharArray(), new Certificate[] {cert, caCert});
				KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
				kmf.init(ks, PASSWORD.toCharArray());
				SSLContext ctx = SSLContext.getInstance("TLS");
				ctx.init(kmf.getKeyManagers(), null, new SecureRandom());
				return ctx;
			} catch (Exception e) {
				throw new IllegalStateException("certificate for " + h, e);
			}
		});
	}

	/** client side context that trusts this authority only (for tests in the same JVM) */
	public SSLContext clientContext() throws GeneralSecurityException {
		try {
			KeyStore trust = KeyStore.getInstance("PKCS12");
			trust.load(null, null);
			trust.setCertificateEntry("standin-ca", caCert);
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			tmf.init(trust);
			SSLContext ctx = SSLContext.getInstance("TLS");
			ctx.init(null, tmf.getTrustManagers(), new SecureRandom());
			return ctx;
		} catch (IOException e) {
			throw new GeneralSecurityException(e);
		}
	}

	private static KeyPair newKeys() throws GeneralSecurityException {
		KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
		g.initialize(2048);
		return g.generateKeyPair();
	}

	private static X509Certificate sign(X509v3CertificateBuilder b, PrivateKey key) throws GeneralSecurityException {
		try {
			ContentSigner signer = new JcaContentSignerBuilder("SHA256withRSA").build(key);
			return new JcaX509CertificateConverter().getCertificate(b.build(signer));
		} catch (org.bouncycastle.operator.OperatorCreationException e) {
			throw new GeneralSecurityException(e);
		}
	}
}
