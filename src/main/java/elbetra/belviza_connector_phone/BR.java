/*
 * Constant ids for data-binding variables; zero stands for all properties.
 */
package elbetra.belviza_connector_phone;

public class BR {
  public static final int _all = 0;

  public static final int dataModel = 1;

  public static final int viewModel = 2;
}
