package com.bellerio.bean.rsp;

/**
 * result_info of get_my_machine_list; the app reads no key of it.
 */
public class RspMachineInfo {

}
