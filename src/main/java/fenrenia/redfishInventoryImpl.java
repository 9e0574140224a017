/*
 * Reads inventory and health data from a node over Redfish. It loads a platform configuration,
 * opens an HTTP client with the node's BMC address and credentials, and turns the nested result
 * sets that come back into the plugin's entity data types. setNodeProperties stores the address,
 * user and password, and connect builds the client from them once and starts an existence check.
 * Each measurement method then creates a one-shot local handler. The handler checks the inherited
 * connected flag, picks its capability entry from the configuration, issues the requests and
 * converts the result lists when they arrive. Results and errors always reach the caller through
 * its NodeCommEventHandler, never through return values.
 */
package fenrenia;

import com.intel.dcm.core.PluginLogger;
import com.intel.dcm.intf.plugin.helpers.Component;
import com.intel.dcm.intf.plugin.helpers.ComponentFaultHelper;
import com.intel.dcm.intf.plugin.helpers.EntityHealthData;
import com.intel.dcm.intf.plugin.helpers.EntityInventoryData;
import com.intel.dcm.intf.plugin.helpers.EntityInventoryItemStatus;
import com.intel.dcm.intf.plugin.helpers.EntityInventoryMemory;
import com.intel.dcm.intf.plugin.helpers.EntityInventoryMemoryDimm;
import com.intel.dcm.intf.plugin.helpers.EntityInventoryNetwork;
import com.intel.dcm.intf.plugin.helpers.EntityInventoryNetworkNIC;
import com.intel.dcm.intf.plugin.helpers.EntityInventoryProcessor;
import com.intel.dcm.intf.plugin.helpers.EntityInventoryProcessorCore;
import com.intel.dcm.intf.plugin.helpers.EntityInventoryStorage;
import com.intel.dcm.intf.plugin.helpers.EntityInventoryStorageDisk;
import com.intel.dcm.intf.plugin.helpers.EntityInventoryStorageRAIDHealth;
import com.intel.dcm.intf.plugin.helpers.EntityProperty;
import com.intel.dcm.intf.plugin.helpers.NodeCommEventHandler;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginCommunicationException;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginIllegalArgumentException;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginInitializationException;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginUnsupportedOperationException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;

import ni.asynchttplib.AsyncHttpClientStub;
import ni.asynchttplib.AsyncRedfishCommands;
import ni.asynchttplib.RedfishAttribute;
import ni.asynchttplib.RedfishConfigEntry;
import ni.asynchttplib.RedfishInventoryBasicImpl;
import ni.asynchttplib.RedfishInventoryConfig;
import ni.asynchttplib.RedfishInventoryExistCheckHandler;

/**
 * Holds the per-node client and configuration. The address, user, password, isConnected flag and
 * resourceURIMap used below are not declared here and come from RedfishInventoryBasicImpl.
 */
public class redfishInventoryImpl extends RedfishInventoryBasicImpl {
    /**
     * File name handed to RedfishInventoryConfig, which reads it once in the constructor.
     */
    private static final String RedfishPluginConfigFileName = "lenovoInventoryRedfishConfig.xml";
    /**
     * Key that selects this platform's attribute map from the loaded configuration in both
     * handlers' start methods.
     */
    private static final String InventoryEntryName = "INVENTORY Lenovo TMM";
    
    /**
     * Loaded in the constructor and only read afterwards, by the two handlers' start methods.
     */
    RedfishInventoryConfig redfishInventoryConfig;

    /**
     * A read failure is only logged, so construction still succeeds. If the platforms map then
     * lacks the entry, the later lookup in start throws, and that exception is delivered to the
     * caller's handler.
     */
    public redfishInventoryImpl() {
        redfishInventoryConfig = new RedfishInventoryConfig(RedfishPluginConfigFileName, InventoryEntryName);
        try {
            redfishInventoryConfig.readConfig();
        } catch (Exception ex) {
            PluginLogger.warn("DellIdrac8PluginImpl fails to read redfish config file!");
        }
    };
    
    
    /*
     * Helper that reports an unsupported-operation exception through the handler.
     * Arguments:
     * nceh - handler to return exception
     */
    private void unSupportFunction(NodeCommEventHandler nceh) throws PluginIllegalArgumentException {
        if(nceh == null)
            throw new PluginIllegalArgumentException();
        nceh.handleEvent(null, new PluginUnsupportedOperationException("Not supported in this platform"));
    }
    
    /**
     * Value applied to both the socket and connection timeouts when connect builds a new client.
     */
    static int defaultTimeout = 15;
    /**
     * Passed to setVerifyCert when the client is built. It is false by default and nothing in this
     * class changes it.
     */
    boolean enableAuth = false;
    int timeout = defaultTimeout;
    /**
     * Created lazily in connect and dropped in disconnect. Every request issued by either handler
     * goes through this one client.
     */
    AsyncHttpClientStub client;
    /**
     * Overwritten by every measurement start with the attribute map for InventoryEntryName. It is
     * public and shared by both handler types.
     */
    public HashMap<RedfishAttribute, RedfishConfigEntry>platform;
       
    /**
     * An existing client is reused, so a new address or new credentials from setNodeProperties
     * take effect only after disconnect has cleared it.
     */
    public void connect(NodeCommEventHandler nceh) throws PluginIllegalArgumentException, PluginInitializationException {
        if(nceh == null)
            throw new PluginIllegalArgumentException();
        
        // Marks the node disconnected and empties the cached resource URIs before the check, so
        // URIs from an earlier session are not reused. Measurements requested in the meantime are
        // refused as not connected until the flag is set again.
        isConnected.set(false);
        resourceURIMap.clear();
        
        if(client == null){
            // The port string is parsed here, so a non-numeric port escapes connect as a
            // NumberFormatException. The retry count is fixed at 2 for every new client.
            client = new AsyncHttpClientStub(address, Integer.parseInt(port), true);
            client.setCredential(user, password);
            client.setVerifyCert(enableAuth);
            client.setSoTimeout(timeout);
            client.setConnTimeout(timeout);
            client.setRetryCnt(2);
        }
        
        // The check gets the client, the caller's handler and this object. connect returns without
        // waiting for the outcome.
        new RedfishInventoryExistCheckHandler(client, nceh, this).start();
        
    }

    /**
     * Dropping the client forces the next connect to build one from the current address and
     * credentials. Clearing the flag makes later measurement starts fail at once with
     * PluginCommunicationException.
     */
    public void disconnect() {
        if(client != null)
            client = null;
        
        isConnected.set(false);
        resourceURIMap.clear();
    }


    /**
     * Returns true when any of address, user or password changed, and an absent key also counts as
     * a change because that field is reset to an empty string. Example: a set holding only
     * BMC_ADDRESS equal to the current address leaves the address alone but clears user and
     * password, so it returns true. Null or empty properties return false and change nothing.
     */
    public boolean setNodeProperties(Properties nodeProperties) {
        if(nodeProperties == null || nodeProperties.size() == 0)
            return false;

        boolean ret = false;
        String newAddress = null;
        String newUserName = null;
        String newPassWord = null;

        if(nodeProperties.containsKey(EntityProperty.BMC_ADDRESS.toString())){
            newAddress = nodeProperties.getProperty(EntityProperty.BMC_ADDRESS.toString());
            // equals is called on the stored value, so address must already be non-null whenever
            // the key is present. A null new value is ignored.
            if((newAddress != null )&& (!this.address.equals(newAddress))){
                this.address = newAddress;
                ret = true;
            }
        }
        
        else {
            this.address = "";
            ret = true;
        }
        
        if(nodeProperties.containsKey(EntityProperty.BMC_USER.toString())){
            newUserName = nodeProperties.getProperty(EntityProperty.BMC_USER.toString());
            // Same rule as the address: the stored user must be non-null, and a null new value
            // leaves it unchanged.
            if(newUserName != null && !this.user.equals(newUserName)){
                this.user = newUserName;
                ret = true;
            }
        }
        else {
            this.user = "";
            ret = true;
        }
        
        if(nodeProperties.containsKey(EntityProperty.BMC_PASSWORD.toString())) {
            newPassWord = nodeProperties.getProperty(EntityProperty.BMC_PASSWORD.toString());
            // Same rule again for the password, which is compared and replaced only when the new
            // value differs.
            if(newPassWord != null && !this.password.equals(newPassWord)){
                this.password = newPassWord;
                ret = true;
            }
        }else {
            this.password = "";
            ret = true;
        }
        
        return ret;

    }

    /**
     * Returns immediately, and the result reaches nceh later in one of three forms. It is a filled
     * EntityInventoryData after a normal parse, an empty EntityInventoryData when the request
     * failed or parsing threw, or a null result with an exception when the node is not connected
     * or the request could not be issued.
     */
    public void getInventoryInformationMeasurement(NodeCommEventHandler nceh)throws PluginIllegalArgumentException {
        if(nceh == null)
            throw new PluginIllegalArgumentException();

        // A new instance is made for each call. Its fields collect values across the result sets
        // and are read together once the last set has been walked.
        class GetInventoryInformationMeasurementHandler implements NodeCommEventHandler{
            NodeCommEventHandler handler;
            EntityInventoryData ret = null;
            RedfishConfigEntry inventoryItem;
            /**
             * Shared write cursor reused by every array-filling case, and each case resets it to 0
             * before its loop.
             */
            int index1 = 0;
            EntityInventoryProcessorCore[] processorCores;
            EntityInventoryMemoryDimm[] memoryDimm;
            EntityInventoryStorageDisk[] storageDisks;
            EntityInventoryNetworkNIC[] networkPorts;
            EntityInventoryStorageRAIDHealth[] storageRAID;

            /**
             * The -1 starting values mean "not yet read". The final status checks test against
             * them, so a count whose result set never arrives leaves its section INVALID.
             */
            double Field_TotalSystemMemoryGiB = -1;
            int Field_ProcessorCount = -1;
            int Field_NicCount = -1;
            int Field_Raidcount = -1;
            int Field_DriveCount = -1;
            String Field_ManagerType = null;
            String Field_ManagerFirmwareVersion = null;
            String Field_Manufacturer = null;
            String Field_ProductModel = null;
            String Field_SKU = null;
            String Field_SerialNumber = null;
  
            /**
             * Any exception escaping the parse, such as a bad cast or a section array that was
             * never assigned, is logged. It is turned into an empty EntityInventoryData that is
             * delivered with no error.
             */
            public int handleEvent(Object unknown, Throwable e) {
                try {
                    return this.handleEventMethod(unknown, e);
                } catch (Exception ee){
                    PluginLogger.warn(getNodeAddress() + "handleEvent failed with exception:"
                            + ee.getMessage());
                    ret = new EntityInventoryData();
                    handler.handleEvent(ret, null);
                }
                return 0;
            }
            
            /**
             * Expects one result set per config item, each a list of maps from attribute keys to
             * string values. Only positions 0, 1, 3, 5, 7, 8, 9 and 10 are read, and every other
             * position falls through to the default case.
             */
            public int handleEventMethod(Object unknown, Throwable e) {
                if(e == null && unknown!= null) {
                    // Unchecked cast: a result of any other shape fails here or on first access,
                    // and handleEvent's catch then takes over.
                    ArrayList<ArrayList<HashMap<String, String>>> totalRetList = (ArrayList<ArrayList<HashMap<String, String>>>) unknown;
                    int count, index = 0;
                    for (ArrayList<HashMap<String, String>> item:totalRetList) {
                        // index counts result sets, so the case number alone decides which section
                        // a set fills.
                        switch (index) {
                        case  0:
                             //system manufacturer info
                            if(item.size()>0) {
                                // Only the first map of the set is used. Keys for nested values
                                // join their names with a vertical bar, as in
                                // MemorySummary|TotalSystemMemoryGiB.
                                Field_Manufacturer =  item.get(0).get("Manufacturer");
                                Field_ProductModel =  item.get(0).get("Model");
                                Field_SKU =  item.get(0).get("SKU");
                                Field_SerialNumber =  item.get(0).get("SerialNumber");
                                // Parsed in its own try, so a missing memory total (left at -1)
                                // does not stop the processor count from being read.
                                try {
                                    Field_TotalSystemMemoryGiB = Double.parseDouble(item.get(0).get("MemorySummary|TotalSystemMemoryGiB"));
                                }catch (Exception ee){
                                    PluginLogger.warn(getNodeAddress()
                                            + "get inventory information: Parse MemorySummary|TotalSystemMemoryGiB failed! " + ee.getMessage());
                                }
                                try {
                                    Field_ProcessorCount = Integer.parseInt (item.get(0).get("ProcessorSummary|Count"));
                                }catch (Exception ee){
                                    PluginLogger.warn(getNodeAddress()
                                            + "get inventory information: Parse MemorySummary|TotalSystemMemoryGiB or  "
                                            + "Processors|Count failed! " + ee.getMessage());
                                }
                            }                      
                            break;
                        case 1:
                            //manager version
                            if(item.size()>0) {
                                Field_ManagerFirmwareVersion = item.get(0).get("FirmwareVersion");
                                Field_ManagerType =  item.get(0).get("Model");
                            }
                            break;
                        case  3:
                            //processor
                            if(item.size()>0) {
                                // One core entry per returned processor. An entry whose fields
                                // throw stays in the array but never gets VALID status.
                                processorCores = new EntityInventoryProcessorCore[item.size()]; 
                                index1 =0;
                                for(HashMap<String, String> subitem:item) {
                                    processorCores[index1] = new EntityInventoryProcessorCore();
                                    String processorState =null;
                                    try {
                                        // Example: a MaxSpeedMHz of 2400 is stored as "2400 MHz",
                                        // while a blank or missing value is stored as null.
                                        String maxSpeed = subitem.get("MaxSpeedMHz");
                                        if(maxSpeed != null && maxSpeed.trim().length() > 0)
                                            maxSpeed =  maxSpeed+ " MHz";
                                        else
                                            maxSpeed = null;
                                        processorCores[index1].setProcessorMaxFreq(maxSpeed);
                                        processorCores[index1].setProcessorName(subitem.get("Name"));
                                        processorCores[index1].setProcessorModel(subitem.get("Model"));
                                        processorCores[index1].setProcessorInstructionSet(subitem.get("InstructionSet"));
                                        processorCores[index1].setProcessorManufacturer(subitem.get("Manufacturer"));
                                        processorCores[index1].setProcessorTotalCores(subitem.get("TotalCores"));
                                         processorState = subitem.get("Status|State");
                                    } catch ( Exception ee ) {
                                        index1++;
                                        continue;
                                    }
                                    // Only processors whose state is Enabled, in any letter case,
                                    // are marked VALID.
                                    if(processorState != null && processorState.equalsIgnoreCase("Enabled")) {
                                        processorCores[index1].setProcessorCoreInformationStatus(EntityInventoryItemStatus.VALID);
                                    }
                                    index1++;
                                }
                            } else {
                                // An empty set still yields one default entry, so the array is
                                // never zero-length when the processor object is built.
                                processorCores = new EntityInventoryProcessorCore[1];
                                processorCores[0] = new EntityInventoryProcessorCore();
                            }
                            break;
                        case  5: 
                            //Memory
                            memoryDimm = new EntityInventoryMemoryDimm[1];
                            memoryDimm[0] = new EntityInventoryMemoryDimm();
                            if(item.size()>0) {
                                // The first pass counts Enabled DIMMs to size the array exactly,
                                // and the second pass fills only those. Example: four maps with
                                // three Enabled give an array of three.
                                count = 0;
                                for(HashMap<String, String> subitem:item) {
                                    if(subitem.get("Status|State") != null 
                                            && subitem.get("Status|State").equalsIgnoreCase("Enabled")) {
                                        count++;
                                    }
                                }
                                if(count > 0) {
                                    memoryDimm = new EntityInventoryMemoryDimm[count];
                                    index1 = 0;
                                    for(HashMap<String, String> subitem:item) {
                                        if(subitem.get("Status|State") != null 
                                                && subitem.get("Status|State").equalsIgnoreCase("Enabled")) {
                                           memoryDimm[index1] = new EntityInventoryMemoryDimm();
                                           try {
                                                // A failed size parse stores 0 and skips the
                                                // remaining fields, so the entry stays without VALID
                                                // status. The speed parse below behaves the same
                                                // way.
                                                memoryDimm[index1].setDimmSizeMB(Integer.parseInt(subitem.get("CapacityMiB")));
                                           } catch ( Exception ee ) {
                                               PluginLogger.warn(getNodeAddress() + "get inventory information: parse memory CapacityMiB failed! "
                                                       + ee.getMessage());
                                               memoryDimm[index1].setDimmSizeMB(0);
                                               index1++;
                                               continue;
                                           }
                                           try {
                                               memoryDimm[index1].setFreqMHz(Integer.parseInt(subitem.get("OperatingSpeedMhz")));
                                           } catch ( Exception ee) {
                                               PluginLogger.warn(getNodeAddress() + "get inventory information: parse memory OperatingSpeedMhz failed! "
                                                       + ee.getMessage());
                                               memoryDimm[index1].setFreqMHz(0);
                                               index1++;
                                               continue;
                                           }
                                           try {
                                               memoryDimm[index1].setDimmType(subitem.get("MemoryDeviceType"));
                                               memoryDimm[index1].setManufacturer(subitem.get("Manufacturer"));
                                               memoryDimm[index1].setPartNumber(subitem.get("PartNumber"));
                                               memoryDimm[index1].setSocketLocator(subitem.get("DeviceLocator"));
                                           } catch (Exception ee) {
                                               index1++;
                                               continue;
                                           }
                                           // Reached only when size, speed and the four text
                                           // fields were all set without an exception.
                                           memoryDimm[index1].setMemoryDimmInformationStatus(EntityInventoryItemStatus.VALID);
                                           index1++;
                                        }
                                    }
                                }
                            }
                            break;
                        case 7:
                            //RAID
                            Field_DriveCount = 0; Field_Raidcount =0;
                            if(item.size()>0) {
                                int tempsize = 0;
                                for(HashMap<String, String> subitem:item) {
                                    if(subitem.isEmpty()) {
                                        continue;
                                    } else {
                                        tempsize++;
                                    }
                                }
                                // When every map is empty, one default entry is still created so
                                // the array is never zero-length.
                                if(tempsize == 0) {
                                    tempsize = 1;
                                    storageRAID = new EntityInventoryStorageRAIDHealth[tempsize];
                                    storageRAID[0] = new EntityInventoryStorageRAIDHealth();
                                }else {
                                    storageRAID = new EntityInventoryStorageRAIDHealth[tempsize];
                                }
                                index1=0;
                                for(HashMap<String, String> subitem:item) {
                                    if(subitem.isEmpty()) {
                                        continue;
                                    }
                                    storageRAID[index1] = new EntityInventoryStorageRAIDHealth();
                                    try {
                                        storageRAID[index1].setRAIDHealth(subitem.get("Status|Health"));
                                        storageRAID[index1].setRAIDState(subitem.get("Status|State"));
                                        // A missing or non-numeric drive count skips both the
                                        // Field_Raidcount increment and the VALID mark. The health
                                        // and state already set on that entry are kept.
                                        Field_DriveCount += Integer.parseInt(subitem.get("Drives@odata.count"));
                                    }catch(Exception ee){ 
                                        index1++;
                                        continue;
                                    }
                                    Field_Raidcount ++;                  
                                    storageRAID[index1].setRAIDInformationStatus(EntityInventoryItemStatus.VALID);
                                    index1++;
                                }
                            }else {
                                storageRAID = new EntityInventoryStorageRAIDHealth[1];
                                storageRAID[0] = new EntityInventoryStorageRAIDHealth();
                            }
                            break;
                        case  8:
                            if(item.size()>0) {
                                //disks
                                storageDisks = new EntityInventoryStorageDisk[item.size()];  
                                index1 = 0;
                                for(HashMap<String, String> subitem:item) {
                                    storageDisks[index1] =  new EntityInventoryStorageDisk();
                                    try {
                                        // Uses decimal units: 480103981056 bytes divided by 1000
                                        // three times gives about 480.1 GB.
                                        storageDisks[index1].setCapacityGB(Double.parseDouble(subitem.get("CapacityBytes"))/1000/1000/1000);
                                    } catch (Exception ee) {
                                        PluginLogger.warn(getNodeAddress() + "get inventory information: parse storage CapacityBytes failed! "
                                                + ee.getMessage());
                                        storageDisks[index1].setCapacityGB(0);
                                        index1++;
                                        continue;
                                    }
                                    try {
                                        storageDisks[index1].setInterfaceType(subitem.get("Protocol"));
                                        storageDisks[index1].setMediaType(subitem.get("MediaType"));
                                        // Square brackets and double quotes are stripped, so ["Bay
                                        // 1"] is stored as Bay 1. A missing or empty value becomes
                                        // an empty string.
                                        String tempStr = subitem.get("PhysicalLocation|Info");
                                        if(tempStr!= null && tempStr.isEmpty() == false) {
                                            tempStr = tempStr.replaceAll("\\[", "");
                                            tempStr = tempStr.replaceAll("\\]", "");
                                            tempStr = tempStr.replaceAll("\"", "");
                                        } else {
                                            tempStr = "";
                                        }
                                        storageDisks[index1].setLocation(tempStr);
                                        storageDisks[index1].setModel(subitem.get("Model"));
                                        storageDisks[index1].setDeviceName(subitem.get("Name"));
                                        storageDisks[index1].setSerialNumber(subitem.get("SerialNumber"));
                                    } catch (Exception ee) {
                                        index1++;
                                        continue;
                                    }                             
                                    storageDisks[index1].setDiskInformationStatus(EntityInventoryItemStatus.VALID);
                                    index1++;
                                }
                            }else {
                                //no disks
                                storageDisks = new EntityInventoryStorageDisk[1];
                                storageDisks[0] =  new EntityInventoryStorageDisk();
                            }
                            break;
                          case  9:
                             if(item.size()>0) {
                                 try {
                                     // Only the first map's member count is used. A missing or bad
                                     // value becomes 0, so reaching this set always leaves the NIC
                                     // count at 0 or more.
                                     Field_NicCount = Integer.parseInt(item.get(0).get("Members@odata.count"));
                                 } catch (Exception ee) {
                                     Field_NicCount =0;
                                 }
                             } else {
                                 Field_NicCount =0;
                             }
                             break;
                         case  10:
                             if(item.size()>0) {
                                 // One NIC entry per map, and each entry carries only its MAC
                                 // address.
                                 networkPorts = new EntityInventoryNetworkNIC[item.size()];
                                 index1 = 0;
                                 for(HashMap<String, String> subitem:item) {
                                     networkPorts[index1] = new EntityInventoryNetworkNIC();
                                     try {
                                          networkPorts[index1].setMacAddress(subitem.get("MACAddress"));
                                     }catch ( Exception ee){
                                         index1++;
                                         continue;
                                     }
                                     networkPorts[index1].setNetworkNICInformationStatus(EntityInventoryItemStatus.VALID);
                                     index1++;
                                 }
                             }else {
                                 networkPorts = new EntityInventoryNetworkNIC[1];
                                 networkPorts[0] = new EntityInventoryNetworkNIC();
                             }
                             break;
                        default: break;
                        }
                       index++;
                    }
                    
                    // Each section's status is worked out in turn into this same variable just
                    // before its object is built, so every check must stay next to the constructor
                    // that consumes it.
                    EntityInventoryItemStatus status = EntityInventoryItemStatus.INVALID;
                    // Example: a processor count of 2 with cores filled gives VALID. A failed
                    // count parse leaves -1 and gives INVALID even when cores are present.
                    if( Field_ProcessorCount > 0 && processorCores.length > 0)
                        status = EntityInventoryItemStatus.VALID;
                    else
                        status = EntityInventoryItemStatus.INVALID;
                    EntityInventoryProcessor processor = new EntityInventoryProcessor(status, processorCores, Field_ProcessorCount);
                    
                    // A memory total of -1 from a failed parse makes memory INVALID whatever the
                    // DIMM entries say.
                    if(Field_TotalSystemMemoryGiB > 0 && memoryDimm.length > 0)
                        status = EntityInventoryItemStatus.VALID;
                    else 
                        status = EntityInventoryItemStatus.INVALID;
                    EntityInventoryMemory memory = new EntityInventoryMemory(Field_TotalSystemMemoryGiB, status, memoryDimm);
                    
                    // Both counts start at -1 and only the RAID set resets them. Storage is
                    // therefore VALID only when that set was seen and both the disk and RAID
                    // arrays exist.
                    if(Field_DriveCount >= 0 && storageDisks.length > 0
                        && Field_Raidcount >=0 && storageRAID.length > 0)
                      status = EntityInventoryItemStatus.VALID;
                    else 
                      status = EntityInventoryItemStatus.INVALID;
                    EntityInventoryStorage storage = new EntityInventoryStorage(storageDisks, Field_DriveCount, storageRAID, Field_Raidcount, status);
                    
                    // The NIC count leaves -1 only when its set is reached. networkPorts must have
                    // been assigned by the port set for this check to run.
                    if(Field_NicCount >=0 && networkPorts.length > 0 )
                        status = EntityInventoryItemStatus.VALID;
                    else 
                        status = EntityInventoryItemStatus.INVALID;
                    EntityInventoryNetwork nic = new EntityInventoryNetwork(status, Field_NicCount, networkPorts);         
                        
                       // The top-level status needs all six identity strings. Any one missing from
                       // the system or manager set makes it INVALID, while each section keeps its
                       // own status.
                       if(Field_Manufacturer!= null && Field_ProductModel != null
                            && Field_ManagerType != null  && Field_ManagerFirmwareVersion != null 
                            && Field_SKU != null  && Field_SerialNumber != null ) 
                          status = EntityInventoryItemStatus.VALID;
                       else
                          status = EntityInventoryItemStatus.INVALID;
              
                    // Built from the collected identity fields and the four sections. e is null on
                    // this path, so the caller sees a success, and validity is carried only in the
                    // status fields.
                    ret = new EntityInventoryData(status, -1, null, Field_Manufacturer,
                            Field_ProductModel,  Field_ManagerType, Field_ManagerFirmwareVersion,
                            Field_SKU, Field_SerialNumber, processor, memory, storage,nic);
                    handler.handleEvent(ret, e);      
                }else{
                    // Reached when the request reported an error or returned nothing. The caller
                    // still gets an empty EntityInventoryData with no error, so the cause appears
                    // only in the log.
                    PluginLogger.warn(getNodeAddress() + "get inventory information failed with exception:"
                            + e.getMessage() + " unknown is null!");
                    ret = new EntityInventoryData();
                    handler.handleEvent(ret, null);
                }             
                return 0;
            }
   
            public GetInventoryInformationMeasurementHandler(NodeCommEventHandler handler){
                this.handler = handler;
            }
            
            /**
             * Checks the inherited connection flag first, then looks up the inventory capability
             * entry. A missing or empty entry is reported as unsupported, and any exception during
             * lookup or while issuing the request reaches the handler as a null result with that
             * exception.
             */
            public void start() {
                if(isConnected.get() == false)  {
                    handler.handleEvent(null, new PluginCommunicationException("Node is not Connected!"));
                    return;                    
                }
                try {
                    platform = redfishInventoryConfig.platforms.get(redfishInventoryConfig.getInventoryEntryName());
                    inventoryItem = platform.get(RedfishAttribute.MONITORING_IVENTORY_REDFISH_CAPABILITY);
                    if(inventoryItem == null || inventoryItem.configItems.length == 0){
                         unSupportFunction(handler);
                         return;
                    }
                    // This handler is passed along with the client and the shared resourceURIMap.
                    // The collected sets are processed later, in handleEvent.
                    AsyncRedfishCommands.GeValueSetByConfigEntry(this, client, inventoryItem, resourceURIMap);
                } catch (Exception e) {
                    PluginLogger.error(getNodeAddress() + "Get inventory information failed  with exception:"
                            + e.getMessage());
                    handler.handleEvent(null, e);
                }        
            }       
        }
        // A fresh handler per call keeps separate accumulators for concurrent calls, but they
        // still share platform and resourceURIMap.
        new GetInventoryInformationMeasurementHandler(nceh).start();
    }
      

    /**
     * Returns immediately. nceh later receives an EntityHealthData array holding at most one
     * SYSTEM entry plus one RAID entry per usable controller, or an empty array when nothing could
     * be parsed.
     */
    public void getHealthMeasurement(NodeCommEventHandler nceh) throws PluginIllegalArgumentException {
        if(nceh == null)
            throw new PluginIllegalArgumentException();
        
        class GetHealthMeasurementHandler implements NodeCommEventHandler {
            NodeCommEventHandler handler;
            ArrayList<EntityHealthData> ret;
            RedfishConfigEntry inventoryItem;
            String systemHealth = null;
            String systemState = null;
            ArrayList<String> raidHealth = null;
            ArrayList<String> raidState=null;
            
            /**
             * Any exception from the parse is logged and turned into an empty EntityHealthData
             * array delivered with no error.
             */
            public int handleEvent(Object unknown, Throwable e) {
                try {
                     return this.handleEventMethod(unknown, e);
                }catch (Exception ee) {
                    PluginLogger.warn(getNodeAddress() + "HealthEvent failed with exception:"
                            + ee.getMessage());
                    ret = new ArrayList<EntityHealthData>();
                    handler.handleEvent(ret.toArray(new EntityHealthData[0]), null);
                }
                return 0;
            }
            
            public int handleEventMethod(Object unknown, Throwable e) {
                // Only set 0, the system status, and set 2, the controller list, are read. Every
                // other set falls to the default case.
                if(e == null && unknown != null) {
                    ret = new ArrayList<EntityHealthData>();
                    // The two lists are filled in step, so index i in both always refers to the
                    // same controller.
                    raidHealth = new ArrayList<String>();
                    raidState = new ArrayList<String>();
                    int index = 0;
                    ArrayList<ArrayList<HashMap<String, String>>> totalRetList = (ArrayList<ArrayList<HashMap<String, String>>>) unknown;
                    for (ArrayList<HashMap<String, String>> item : totalRetList) {
                         switch (index) {
                         case  0:
                              if(item.size() > 0) {
                                  systemHealth = item.get(0).get("Status|Health");
                                  systemState = item.get(0).get("Status|State");
                              }
                             break;
                         case 2:
                             for(HashMap<String, String> subitem:item) {
                                 // Empty maps are skipped. A map missing a key adds null, which
                                 // keeps the two lists the same length.
                                 if(subitem.isEmpty())
                                      continue;
                                 raidHealth.add(subitem.get("Status|Health"));
                                 raidState.add(subitem.get("Status|State"));
                             }
                             break;
                         default: 
                             break;
                         }
                         index++;
                    }
                    
                    // No SYSTEM entry is added when either value is missing. Otherwise a health of
                    // OK, ignoring surrounding spaces, gives NORMAL and anything else gives ERROR.
                    if(systemHealth != null && systemState !=null) {
                        if(systemHealth.trim().equals("OK")) {
                            ret.add(new EntityHealthData(Component.SYSTEM.name(),
                                    ComponentFaultHelper.HEALTHSTATUS.NORMAL.name(), "OK"));
                        } else {
                            ret.add(new EntityHealthData(Component.SYSTEM.name(),
                                    ComponentFaultHelper.HEALTHSTATUS.ERROR.name(), "Not OK"));              
                        }
                    }
                    
                    for(int i = 0; i < raidHealth.size(); i++) {
                        String health = raidHealth.get(i) == null ? null : raidHealth.get(i).trim();
                        String state = raidState.get(i) == null ? null : raidState.get(i).trim();
                        // Controllers whose trimmed health or state is missing, empty or the
                        // literal text null are left out. Example: health OK with state Enabled
                        // gives NORMAL, and health Warning with state Enabled gives ERROR.
                        if(health != null && !health.isEmpty() && !health.equals("null")
                                && state != null && !state.isEmpty() && !state.equals("null")) {
                            if(health.equals("OK")) {
                                 ret.add(new EntityHealthData(Component.RAID.name(),
                                         ComponentFaultHelper.HEALTHSTATUS.NORMAL.name(), "OK"));                  
                            } else {
                                 ret.add(new EntityHealthData(Component.RAID.name(),
                                         ComponentFaultHelper.HEALTHSTATUS.ERROR.name(), "Not OK")); 
                            }
                        }
                    }              
                    // Sent with e, which is null on this path. An empty array means nothing usable
                    // was reported.
                    handler.handleEvent(ret.toArray(new EntityHealthData[0]), e);
                } else {
                    // Reached on a request error or an empty result. The caller receives an empty
                    // array without the error, so the cause appears only in the log.
                    PluginLogger.warn(getNodeAddress() + "get health measure failed with exception:"
                            + e.getMessage() + " unknown is null!");
                    ret = new ArrayList<EntityHealthData>();
                   handler.handleEvent(ret.toArray(new EntityHealthData[0]), null);
                }
                return 0;   
            }
            
            public GetHealthMeasurementHandler(NodeCommEventHandler handler){
                this.handler = handler;
            }
            
            /**
             * Same order of checks as the inventory start, but it reads the health capability
             * entry. Unlike the inventory path, a lookup or request failure sends an empty array
             * together with the exception rather than null.
             */
            public void start() {
                if(isConnected.get() == false) {
                    handler.handleEvent(null, new PluginCommunicationException("Node is not Connected!"));
                    return;                    
                }
                try {
                    platform = redfishInventoryConfig.platforms.get(redfishInventoryConfig.getInventoryEntryName());
                    inventoryItem = platform.get(RedfishAttribute.MONITORING_HEALTH_CAPABILITY);
                    if(inventoryItem == null || inventoryItem.configItems.length == 0) {
                        unSupportFunction(handler);
                        return;
                    }
                    AsyncRedfishCommands.GeValueSetByConfigEntry(this, client, inventoryItem,resourceURIMap);
                }catch (Exception e) {
                    PluginLogger.error(getNodeAddress() + "Get health measure failed  with exception:"
                            + e.getMessage());
                    ret = new ArrayList<EntityHealthData>();
                    handler.handleEvent(ret.toArray(new EntityHealthData[0]), e);
                }
            }
        }
        // Built and started per call, so each health request gets its own lists, while the client,
        // platform and URI map remain shared.
        new GetHealthMeasurementHandler(nceh).start();
    }
}
