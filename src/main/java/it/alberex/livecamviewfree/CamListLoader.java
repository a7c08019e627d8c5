/*
 * Downloads the camera list XML from CamRegistry.xmlUrl and builds one CameraInfo from each webcam
 * element and its posizione and datistream children. It registers each camera that has both
 * details and a stream and is not hidden. The AsyncTask runs this work in doInBackground, so the
 * network call and parsing stay off the UI thread. Loading happens only when the registry list
 * exists and is empty. Any exception during the download or parse calls the activity's exitApp and
 * skips initData.
 */
package it.alberex.livecamviewfree;

import android.os.AsyncTask;

import it.alberex.classesfree.CamRegistry;
import it.alberex.classesfree.CameraInfo;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CamListLoader extends AsyncTask{
    /**
     * Example: "a_b.c/faststream.jpg?x=1" has the prefix "a_b" before its first dot, which becomes
     * "ab". The old query is then replaced, giving
     * "ab.c/faststream.jpg?stream=full&fps=2&needlength&noaudio". Other URLs only go through the
     * %26 and underscore steps.
     */
    private String normalizeStreamUrl(String streamUrl){
    	// escape caratteri ampersand link
		streamUrl = streamUrl.replace("%26", "&");
		
		// remove underscores from the part of the link before the first dot
		int index = streamUrl.indexOf('.');
		
		// With no dot in the URL, the underscore step does nothing, because there is no prefix to
		// cut out.
		if(index != -1){
			String prefix = streamUrl.substring(0, index);
			if(prefix.indexOf("_") != -1){
				prefix = prefix.replace("_", "");
				streamUrl = prefix + streamUrl.substring(index);
			}
		}

		// The '?' search runs on the whole URL, so everything from the first question mark onward
		// is dropped before the fixed parameters are added.
		if(streamUrl.indexOf("faststream.jpg") != -1){
    		// drop any existing query string before appending the stream parameters
    		int qmr = streamUrl.indexOf('?');
    		if(qmr != -1){
    			streamUrl = streamUrl.substring(0, qmr);
    		}
    		
    		streamUrl = streamUrl + "?stream=full&fps=2&needlength&noaudio";
    	}
		
		return streamUrl;
    }
    
	public void loadWebcamList(){
		// Loading only runs on an empty list, so calling this again after a successful load adds
		// no duplicates and goes straight to initData.
		if(CamRegistry.allCams != null && CamRegistry.allCams.size() == 0){
			try{
				URL url = new URL(CamRegistry.xmlUrl);
				
				HttpURLConnection connection = (HttpURLConnection) url.openConnection();
				connection.connect();
				
				//Get the input stream of the httpurlconnection.
				InputStream inStream = connection.getInputStream();
				
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				// Entity references are left unexpanded in the parsed tree, so they are not
				// replaced with their declared content.
				factory.setNamespaceAware(true);
				factory.setExpandEntityReferences(false);
				DocumentBuilder builder = factory.newDocumentBuilder();
				Document xmlDoc = builder.parse(inStream);
				
				// Webcam elements at any depth are collected in document order, and each one
				// becomes at most one registered camera.
				NodeList webcams = xmlDoc.getElementsByTagName("webcam");
				for (int i = 0; i < webcams.getLength(); i++) {
					Node thisNode = webcams.item(i);
					NamedNodeMap attrs = thisNode.getAttributes();
					
					// getNamedItem returns null when an attribute is absent, so a webcam missing
					// any of these attributes throws here. The outer catch then ends the whole
					// load.
					String code = attrs.getNamedItem("code").getNodeValue();
		    		String data = attrs.getNamedItem("data").getNodeValue();
		    		String hide = attrs.getNamedItem("hide").getNodeValue();
		    		String standby = attrs.getNamedItem("standby").getNodeValue();
		    		String tema1 = attrs.getNamedItem("tema1").getNodeValue();
		    		String tema2 = attrs.getNamedItem("tema2").getNodeValue();
		    		String tema3 = attrs.getNamedItem("tema3").getNodeValue();
		    		
		    		CameraInfo currentWc = new CameraInfo(code, hide, standby, tema1, tema2, tema3, data);
		    		
		    		// Child text nodes have no matching name, so their null attribute maps are
		    		// never read. Only posizione and datistream elements are used.
		    		NodeList childWebcams = thisNode.getChildNodes();
		    		for (int j = 0; j < childWebcams.getLength(); j++) {
		    			Node childNode = childWebcams.item(j);
		    			
		    			NamedNodeMap childAttrs = childNode.getAttributes();
		    			
		    			if(childNode.getNodeName().equalsIgnoreCase("posizione")){
		    				String lat = childAttrs.getNamedItem("lat").getNodeValue();
		    				String lon = childAttrs.getNamedItem("lon").getNodeValue();
		    				String fuso = childAttrs.getNamedItem("fuso").getNodeValue();
		    				String continente = childAttrs.getNamedItem("continente").getNodeValue();
		    				String stato = childAttrs.getNamedItem("stato").getNodeValue();
		    				String citta = childAttrs.getNamedItem("citta").getNodeValue();
		    				String indirizzo = childAttrs.getNamedItem("locazione").getNodeValue();
		    				
		    				// If setDetails throws, details is set to null, which keeps this
		    				// camera out of the registry at the check below.
		    				try{
		    					currentWc.setDetails(lat, lon, fuso, continente, stato, citta, indirizzo);
		    				}
		    				catch (Exception e) {
		    					currentWc.details = null;
							}
		    			}else if(childNode.getNodeName().equalsIgnoreCase("datistream")){ 
		    				// The URL is normalized before it reaches setStream, so the stored
		    				// stream already has the rewritten query.
		    				String streamUrl = normalizeStreamUrl(childAttrs.getNamedItem("url").getNodeValue());
		    				String sito = childAttrs.getNamedItem("sito").getNodeValue();
		    				String tipo = childAttrs.getNamedItem("tipo").getNodeValue();
		    				String hres = childAttrs.getNamedItem("hres").getNodeValue();
		    				String vres = childAttrs.getNamedItem("vres").getNodeValue();
		    				
		    				try{
		    					currentWc.setStream(streamUrl, sito, tipo, hres, vres);
		    				}
		    				catch (Exception e) {
		    					currentWc.stream = null;
							}
		    			}
					}
		    		
		    		// A camera is dropped when either field is null, for example after a failed
		    		// setDetails or setStream, or when hidden is set.
		    		if(currentWc.details != null && currentWc.stream != null && !currentWc.hidden){
		    			CamRegistry.registerCam(currentWc);
					}
				}
				
			}
			catch(Exception e) {
				// The activity can still be null if loading fails before it is attached. In that
				// case the method just returns.
				if(CamRegistry.activity != null){
					CamRegistry.activity.exitApp();
				}
				return;
			}
		}else{
			// A null list means the registry cannot take cameras, so initData is skipped as well.
			if(CamRegistry.allCams == null){
				return;
			}
		}
		
		// Reached after a successful parse, or when the list was already filled. The call runs on
		// the same thread that ran loadWebcamList.
		CamRegistry.activity.initData();
	}

	@Override
	protected Object doInBackground(Object... arg0) {
		// The task takes no parameters and returns no result; all output goes into CamRegistry.
		loadWebcamList();
		return null;
	}
}
