package mainpage

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class MainViewModel : ViewModel() {
    /** True asks the VPN tab to connect (VPNFragment observes it). */
    val connectRequest = MutableLiveData<Boolean>()
}
