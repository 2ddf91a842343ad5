/*
 * Exposes MineFragment's mEditSignatureDialog as a bound, mutable Kotlin property reference that
 * takes no arguments. Reads and writes go through MineFragment's static getEditSignatureDialog and
 * setEditSignatureDialog on the receiver, while name, owner and signature only describe the
 * property for reflection.
 */
package app.personal

import app.dialog.EditSignatureDialog
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

private class EditSignatureDialogProperty(receiver: MineFragment) : MutablePropertyReference0(receiver) {
    override val name: String
        get() = "mEditSignatureDialog"

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(MineFragment::class.java)
    }

    override fun getSignature(): String {
        return "getMEditSignatureDialog()Lcom/weltania/zmdialect/base/widget/dialog/EditSignatureDialog;"
    }

    override fun get(): EditSignatureDialog? {
        return MineFragment.getEditSignatureDialog(receiver as MineFragment)
    }

    override fun set(value: Any?) {
        MineFragment.setEditSignatureDialog(receiver as MineFragment, value as EditSignatureDialog?)
    }
}
