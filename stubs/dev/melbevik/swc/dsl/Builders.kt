// Stand-in for the SWC binding's node builders (dev.melbevik.swc.dsl): each builds its node from a
// block with that node as receiver.
package dev.melbevik.swc.dsl

import dev.melbevik.swc.types.Identifier
import dev.melbevik.swc.types.ImportDeclaration
import dev.melbevik.swc.types.StringLiteral
import dev.melbevik.swc.types.VariableDeclaration
import dev.melbevik.swc.types.VariableDeclarator

fun createImportDeclaration(block: ImportDeclaration.() -> Unit) = ImportDeclaration().apply(block)

fun stringLiteral(block: StringLiteral.() -> Unit) = StringLiteral().apply(block)

fun createVariableDeclaration(block: VariableDeclaration.() -> Unit) = VariableDeclaration().apply(block)

fun identifier(block: Identifier.() -> Unit) = Identifier().apply(block)

fun variableDeclarator(block: VariableDeclarator.() -> Unit) = VariableDeclarator().apply(block)
