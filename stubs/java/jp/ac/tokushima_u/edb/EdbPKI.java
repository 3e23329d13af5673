// Stand-in for EDB certificates, through java.security.
package jp.ac.tokushima_u.edb;

import java.io.ByteArrayInputStream;
import java.io.PrintWriter;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Base64;

public class EdbPKI {
	public static String certificate2pem(EDB edb,String base64){
		String body = Base64.getMimeEncoder(64,"\n".getBytes()).encodeToString(Base64.getMimeDecoder().decode(base64));
		return "-----BEGIN CERTIFICATE-----\n" + body + "\n-----END CERTIFICATE-----\n";
	}
	public static X509Certificate generateX509Certificate(EDB edb,String base64){
		try {
			return (X509Certificate)CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(Base64.getMimeDecoder().decode(base64)));
		} catch(CertificateException|IllegalArgumentException ex){
			return null;
		}
	}
	public static boolean checkValidate(EDB edb,X509Certificate cert,PrintWriter out){
		try {
			cert.checkValidity();
			return true;
		} catch(CertificateException ex){
			out.println(ex.getMessage());
			return false;
		}
	}
	public static String getSubjectX509DN(X509Certificate cert){ return cert.getSubjectX500Principal().getName(); }
}
