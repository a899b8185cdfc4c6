/*
 * Shares one DistrictModel process-wide, and reading it before assignment throws.
 */
package zenvatix.me.common

import zenvatix.me.datamodel.DistrictModel

class District() {

    companion object {
        lateinit var districtModel: DistrictModel
    }
}
