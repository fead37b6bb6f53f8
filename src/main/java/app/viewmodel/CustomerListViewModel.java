/*
 * loadCustomers reads the customers on the calling thread and publishes them with setValue, so it
 * must be called on the main thread.
 */
package app.viewmodel;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.List;

import kr.co.solveza.lib.fido.authenticator.common.customer.db.CustomerDB;
import kr.co.solveza.lib.fido.authenticator.common.customer.db.CustomerDBHelper;

/**
 * The registered customers of the customer screens; a failed or empty read gives an empty list.
 */
public class CustomerListViewModel extends ViewModel {
    public MutableLiveData<List<CustomerDB>> customerList = new MutableLiveData<>();

    public void loadCustomers(Context context) {
        List<CustomerDB> customers;
        try {
            customers = CustomerDBHelper.getInstance(context).getCustomerList();
        } catch (Exception e) {
            customers = null;
        }
        // Both a failed read and a null result from getCustomerList become a new empty list, so
        // observers of customerList never get null from this method.
        customerList.setValue(customers == null ? new ArrayList<CustomerDB>() : customers);
    }
}
