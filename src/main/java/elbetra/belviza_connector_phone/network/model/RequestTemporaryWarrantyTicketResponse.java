package elbetra.belviza_connector_phone.network.model;

/**
 * Reply to POST /ticket/tempWarranty: data is the ticket (pin).
 */
public class RequestTemporaryWarrantyTicketResponse extends BaseModel {
    public String data;

    public String getData() {
        return data;
    }
}
