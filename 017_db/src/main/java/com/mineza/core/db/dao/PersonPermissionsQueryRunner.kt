/*
 * Runs a read-only query on repo.db that asks whether a person holds any bit of each of two
 * permission masks in SystemPermission.
 */
package com.mineza.core.db.dao

import com.mineza.door.RawQuery
import com.mineza.door.ext.execute
import com.mineza.lib.db.composites.PermissionFlags

class PersonPermissionsQueryRunner(private val repo: SystemPermissionDao_JdbcImpl, private val personUid: Long, private val flags: Long, private val otherFlags: Long) : suspend () -> PermissionFlags{
    override suspend fun invoke(): PermissionFlags {
        // Each EXISTS is true only when a non-deleted row for that person has a flag that shares a
        // bit with the mask. With flags 5 and a stored flag 4, 4 & 5 = 4 > 0, so firstPermission
        // is true. A personUid of 0 makes both false.
        return repo.db.execute(RawQuery("\n        SELECT (\n        EXISTS(SELECT 1\n                 FROM SystemPermission\n                WHERE ? != 0 \n                  AND SystemPermission.spToPersonUid = ?\n                  AND (SystemPermission.spPermissionsFlag &\n    \n                ?\n                \n        ) > 0\n                  AND NOT SystemPermission.spIsDeleted)\n    ) as firstPermission,\n                (\n        EXISTS(SELECT 1\n                 FROM SystemPermission\n                WHERE ? != 0 \n                  AND SystemPermission.spToPersonUid = ?\n                  AND (SystemPermission.spPermissionsFlag &\n    \n                ?\n                \n        ) > 0\n                  AND NOT SystemPermission.spIsDeleted)\n    ) as secondPermission\n    ",
            readOnly = true),
            PersonPermissionsBinderAlt(personUid, flags, otherFlags))
    }
}
