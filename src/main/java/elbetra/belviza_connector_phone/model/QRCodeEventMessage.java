/*
 * Carries one text message, exposed both as a public field and through a getter.
 */
package elbetra.belviza_connector_phone.model;

public class QRCodeEventMessage {

	public String message;

	public QRCodeEventMessage(String message) {
		this.message = message;
	}

	public String getMessage() {
		return this.message;
	}

}
