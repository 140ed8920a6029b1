// Stands in for org.ksoap2.transport.HttpTransportSE (kSOAP2): posts a SOAP 1.1 envelope over HttpURLConnection
// and reads the reply into envelope.bodyIn (a SoapObject of the response element, or a SoapFault).
package org.ksoap2.transport;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class HttpTransportSE {
	private final String url;
	public boolean debug;

	public HttpTransportSE(String url) {
		this.url = url;
	}

	public void call(String soapAction, SoapEnvelope envelope) throws IOException {
		envelope.bodyIn = null;
		SoapObject rpc = (SoapObject) envelope.bodyOut;
		StringBuilder xml = new StringBuilder();
		xml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
				.append("<soap:Envelope xmlns:soap=\"").append(SoapEnvelope.ENV).append("\"><soap:Body>")
				.append('<').append(rpc.getName()).append(" xmlns=\"").append(escape(rpc.getNamespace())).append("\">");
		for (int i = 0; i < rpc.getPropertyCount(); i++) {
			String name = rpc.getPropertyName(i);
			Object value = rpc.getProperty(i);
			xml.append('<').append(name).append('>').append(escape(value == null ? "" : value.toString()))
					.append("</").append(name).append('>');
		}
		xml.append("</").append(rpc.getName()).append("></soap:Body></soap:Envelope>");
		byte[] request = xml.toString().getBytes("UTF-8");

		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(30000);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
		conn.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
		conn.setFixedLengthStreamingMode(request.length);
		try {
			OutputStream os = conn.getOutputStream();
			os.write(request);
			os.close();
			InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
			if (in == null)
				throw new IOException("HTTP " + conn.getResponseCode());
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;)
				reply.write(buf, 0, n);
			in.close();
			envelope.bodyIn = parse(reply.toByteArray());
		} finally {
			conn.disconnect();
		}
	}

	private static Object parse(byte[] reply) throws IOException {
		Document doc;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			doc = factory.newDocumentBuilder().parse(new java.io.ByteArrayInputStream(reply));
		} catch (Exception e) {
			throw new IOException("bad SOAP reply: " + e);
		}
		Element body = firstChild(doc.getDocumentElement());
		Element response = body == null ? null : firstChild(body);
		if (response == null)
			throw new IOException("empty SOAP body");
		if ("Fault".equals(response.getLocalName()) && SoapEnvelope.ENV.equals(response.getNamespaceURI())) {
			return new SoapFault(childText(response, "faultcode"), childText(response, "faultstring"));
		}
		SoapObject result = new SoapObject(response.getNamespaceURI(), response.getLocalName());
		for (Element e = firstChild(response); e != null; e = next(e))
			result.addProperty(e.getLocalName(), e.getTextContent());
		return result;
	}

	private static String childText(Element parent, String name) {
		for (Element e = firstChild(parent); e != null; e = next(e))
			if (name.equals(e.getLocalName()))
				return e.getTextContent();
		return null;
	}

	private static Element firstChild(Node parent) {
		Node n = parent.getFirstChild();
		while (n != null && n.getNodeType() != Node.ELEMENT_NODE)
			n = n.getNextSibling();
		return (Element) n;
	}

	private static Element next(Node node) {
		Node n = node.getNextSibling();
		while (n != null && n.getNodeType() != Node.ELEMENT_NODE)
			n = n.getNextSibling();
		return (Element) n;
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
