<#macro page title><!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>${title}</title><script src="/app.js"></script></head>
<body><h1>${title}</h1><p id="msg"></p>
<#nested>
</body></html></#macro>
