// Stand-in for the SWC binding's syntax tree types (dev.melbevik.swc.types), which no registry serves:
// only the nodes and fields that the plug-in's processors use.
package dev.melbevik.swc.types

class Span(var start: Int = 0, var end: Int = 0)

interface Node

interface Program : Node

interface ModuleItem : Node

interface Expression : Node

interface ImportSpecifier : Node

/** What a named import specifier imports: an identifier, or a string literal. */
interface ModuleExportName : Node

class Module(var span: Span? = null, var body: Array<ModuleItem>? = null) : Program

class ImportDeclaration : ModuleItem {
    var span: Span? = null
    var specifiers: Array<ImportSpecifier>? = null
    var source: StringLiteral? = null
}

class NamedImportSpecifier : ImportSpecifier {
    var span: Span? = null
    var local: Identifier? = null
    var imported: ModuleExportName? = null
}

/** `import local from` */
class ImportDefaultSpecifier(var span: Span? = null, var local: Identifier? = null) : ImportSpecifier

/** `import * as local from` */
class ImportNamespaceSpecifier(var span: Span? = null, var local: Identifier? = null) : ImportSpecifier

class Identifier : Expression, ModuleExportName {
    var span: Span? = null
    var value: String? = null
    var optional: Boolean? = null
}

class StringLiteral : Expression, ModuleExportName {
    var span: Span? = null
    var value: String? = null
    var raw: String? = null
}

class ExportDefaultDeclaration(var span: Span? = null, var decl: Node? = null) : ModuleItem

class VariableDeclaration : ModuleItem {
    var span: Span? = null
    var kind: String? = null
    var declarations: Array<VariableDeclarator>? = null
}

class VariableDeclarator : Node {
    var span: Span? = null
    var id: Identifier? = null
    var init: Expression? = null
}

/** Any other statement or expression, kept as its source text. */
class SourceText(var span: Span? = null, var text: String? = null) : ModuleItem, Expression
