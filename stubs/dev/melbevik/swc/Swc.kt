// Stand-in for the SWC binding's parser and printer (dev.melbevik.swc), which no registry serves:
// Closure Compiler parses the code; the top-level statements that the processors rewrite become
// nodes, all others keep their source text.
package dev.melbevik.swc

import com.google.javascript.jscomp.Compiler
import com.google.javascript.jscomp.CompilerOptions
import com.google.javascript.jscomp.SourceFile
import com.google.javascript.rhino.Token
import dev.melbevik.swc.types.ExportDefaultDeclaration
import dev.melbevik.swc.types.Identifier
import dev.melbevik.swc.types.ImportDeclaration
import dev.melbevik.swc.types.ImportDefaultSpecifier
import dev.melbevik.swc.types.ImportNamespaceSpecifier
import dev.melbevik.swc.types.Module
import dev.melbevik.swc.types.ModuleItem
import dev.melbevik.swc.types.NamedImportSpecifier
import dev.melbevik.swc.types.Node
import dev.melbevik.swc.types.SourceText
import dev.melbevik.swc.types.Span
import dev.melbevik.swc.types.StringLiteral
import dev.melbevik.swc.types.VariableDeclaration
import dev.melbevik.swc.types.VariableDeclarator
import com.google.javascript.rhino.Node as ClosureNode

fun emptySpan() = Span(0, 0)

fun parseModule(code: String): Module {
    val compiler = Compiler()
    compiler.initOptions(CompilerOptions().apply { setLanguageIn(CompilerOptions.LanguageMode.UNSUPPORTED) })
    val script = compiler.parse(SourceFile.fromCode("cell.js", code))
    if (compiler.errors.isNotEmpty()) {
        throw IllegalArgumentException(compiler.errors.joinToString("\n") { it.description })
    }
    val statements = script.firstChild?.takeIf { it.token == Token.MODULE_BODY } ?: script

    fun span(node: ClosureNode) = Span(node.sourceOffset, node.sourceOffset + node.length)
    fun text(node: ClosureNode) = span(node).let { SourceText(it, code.substring(it.start, it.end)) }
    fun identifier(node: ClosureNode) = Identifier().apply { span = span(node); value = node.string; optional = false }
    // Only imports and default exports become syntax nodes here. Every other statement is kept as
    // a SourceText of its original text, whereas SWC's parser builds a full syntax tree for each
    // statement.
    fun item(node: ClosureNode): ModuleItem = when {
        node.token == Token.IMPORT -> ImportDeclaration().apply {
            span = span(node)
            val (default, specs, source) = node.children().toList()
            specifiers = (listOfNotNull(default.takeIf { it.isName }?.let { ImportDefaultSpecifier(span(it), identifier(it)) }) +
                when (specs.token) {
                    Token.IMPORT_STAR -> listOf(ImportNamespaceSpecifier(span(specs), identifier(specs)))
                    Token.IMPORT_SPECS -> specs.children().map { spec ->
                        NamedImportSpecifier().apply {
                            span = span(spec)
                            local = identifier(spec.lastChild!!)
                            imported = identifier(spec.firstChild!!).takeIf { it.value != local!!.value }
                        }
                    }
                    else -> listOf()
                }).toTypedArray()
            this.source = StringLiteral().apply { span = span(source); value = source.string; raw = text(source).text }
        }
        node.token == Token.EXPORT && node.getBooleanProp(ClosureNode.EXPORT_DEFAULT) ->
            ExportDefaultDeclaration(span(node), text(node.firstChild!!))
        else -> text(node)
    }
    return Module(span(script), statements.children().map(::item).toTypedArray())
}

fun printModule(module: Module): String = module.body.orEmpty().joinToString("\n") { print(it) }

/**
 * Node types not listed here print as an empty string, while SWC's code generator prints every
 * node it is given.
 */
private fun print(node: Node?): String = when (node) {
    is ImportDeclaration -> {
        val specifiers = node.specifiers.orEmpty()
        val named = specifiers.filterIsInstance<NamedImportSpecifier>()
        val clauses = specifiers.filter { it !is NamedImportSpecifier }.map { print(it) } +
            listOfNotNull(named.takeIf { it.isNotEmpty() }?.joinToString(", ", "{ ", " }") { print(it) })
        if (clauses.isEmpty()) "import ${print(node.source)};" else "import ${clauses.joinToString(", ")} from ${print(node.source)};"
    }
    is ImportDefaultSpecifier -> print(node.local)
    is ImportNamespaceSpecifier -> "* as ${print(node.local)}"
    is NamedImportSpecifier -> node.imported?.let { "${print(it)} as ${print(node.local)}" } ?: print(node.local)
    is Identifier -> node.value.orEmpty()
    is StringLiteral -> node.raw ?: "\"${node.value}\""
    is VariableDeclaration -> "${node.kind} ${node.declarations.orEmpty().joinToString(", ") { print(it) }};"
    is VariableDeclarator -> print(node.id) + (node.init?.let { " = ${print(it)}" } ?: "")
    is ExportDefaultDeclaration -> "export default ${print(node.decl)};"
    is SourceText -> node.text.orEmpty()
    else -> ""
}
